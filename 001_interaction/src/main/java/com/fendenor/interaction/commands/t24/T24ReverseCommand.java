/*
 * Reverses one record through the service inherited from T24Command, keyed by the id in the
 * interaction context. execute hands that id to reverse. reverse builds an Identifier, calls
 * reverseResource with the inherited application value and a fresh ResponseDetails, and then
 * inspects the return code the call writes back. Any exception on the way, including the one
 * raised for a FAILURE code, ends as Result.FAILURE.
 */
package com.fendenor.interaction.commands.t24;

import com.fendenor.interaction.commands.exceptions.CommandFailureException;
import com.fendenor.interaction.commands.exceptions.ServiceConfigurationException;
import com.fendenor.interaction.core.command.InteractionCommand;
import com.fendenor.interaction.core.command.InteractionContext;
import com.fendenor.interaction.core.entity.Metadata;
import com.fendenor.interaction.t24.T24Configuration;
import com.fendenor.interaction.t24.T24Constants;
import com.fendenor.services.resourceprovider.ResourceProviderServiceProviderAPI;
import com.fendenor.services.resourceprovider.data.Identifier;
import com.fendenor.soa.services.data.ResponseDetails;

public class T24ReverseCommand extends T24Command implements InteractionCommand {
	public T24ReverseCommand(String entityName, Metadata metadata) throws ServiceConfigurationException {
		super(entityName, metadata);
	}
	
	protected T24ReverseCommand(String entityName, Metadata metadata, T24Configuration config) throws ServiceConfigurationException {
		super(entityName, metadata, config);
	}

	protected T24ReverseCommand(String entityName, Metadata metadata, T24Configuration config, ResourceProviderServiceProviderAPI service) throws ServiceConfigurationException {
		super(entityName, metadata, config, service);
	}

	@Override
	public Result execute(InteractionContext ctx) {
		// Assertions are checked only when the JVM enables them. Otherwise a null context throws
		// at ctx.getId() inside the try and is reported as FAILURE.
		assert(ctx != null);
		assert(ctx.getId() != null && !"".equals(ctx.getId()));
		Result result = Result.FAILURE;

		try {
			result = this.reverse(ctx.getId());
		} catch(Exception e) {
			// This swallows every exception, whether it is thrown by the service, by a null return
			// code or by reverse itself, and reports it as FAILURE.
			result = Result.FAILURE;
		}

		return result;
	}

	private Result reverse(String id) throws CommandFailureException {
		//FIXME: Should only return SUCCESS if the return code is 'SUCCESS'
		ResponseDetails responseDetails = new ResponseDetails();
		Identifier identifier = new Identifier(id);
		service.reverseResource(application, identifier, responseDetails);
		String oReturn = responseDetails.getReturnCode();
		// The response must be read after reverseResource has returned, because the call is what
		// sets the return code. If the code is null, equals throws and execute catches it.
		if(oReturn.equals(T24Constants.FAILURE_RETURN)) {
			throw new CommandFailureException("T24 Command Failed");
		}
		return Result.SUCCESS;
	}

	@Override
	public String getMethod() {
		return "POST";
	}

}
