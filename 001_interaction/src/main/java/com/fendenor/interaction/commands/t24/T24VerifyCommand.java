/*
 * Verifies one record through the service inherited from T24Command, identified by the context's
 * id. execute delegates to verify. verify wraps the id in an Identifier and sends it with the
 * inherited application value and an empty ResponseDetails to verifyResource. It then checks the
 * return code the service stored. All failures, thrown or reported through that code, reach the
 * caller as Result.FAILURE rather than as an exception.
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

public class T24VerifyCommand extends T24Command implements InteractionCommand {

	public T24VerifyCommand(String entityName, Metadata metadata) throws ServiceConfigurationException {
		super(entityName, metadata);
	}
	
	protected T24VerifyCommand(String entityName, Metadata metadata, T24Configuration config) throws ServiceConfigurationException {
		super(entityName, metadata, config);
	}

	protected T24VerifyCommand(String entityName, Metadata metadata, T24Configuration config, ResourceProviderServiceProviderAPI service) throws ServiceConfigurationException {
		super(entityName, metadata, config, service);
	}

	@Override
	public Result execute(InteractionContext ctx) {
		// These assertions only fire with assertions enabled. A null context otherwise throws at
		// ctx.getId() inside the try and becomes FAILURE.
		assert(ctx != null);
		assert(ctx.getId() != null && !"".equals(ctx.getId()));
		Result result = Result.FAILURE;

		try {
			result = this.verify(ctx.getId());
		} catch(Exception e) {
			// The broad catch turns the CommandFailureException from verify, and any runtime error
			// such as one from a null return code, into a FAILURE result.
			result = Result.FAILURE;
		}

		return result;
	}

	private Result verify(String id) throws CommandFailureException {
		//FIXME: Should only return SUCCESS if the return code is 'SUCCESS'
		ResponseDetails responseDetails = new ResponseDetails();
		Identifier identifier = new Identifier(id);
		service.verifyResource(application, identifier,
		        responseDetails);
		String oReturn = responseDetails.getReturnCode();
		// The return code exists only after verifyResource has written it into the response. A
		// null value makes equals throw, which execute converts to FAILURE.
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
