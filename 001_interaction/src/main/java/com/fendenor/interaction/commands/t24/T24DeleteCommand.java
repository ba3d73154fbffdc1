/*
 * Asks the resource provider service to delete one record of the command's T24 application,
 * identified by the context id. execute calls delete and turns every exception into
 * Result.FAILURE, including the CommandFailureException thrown for a FAILURE return code. Nothing
 * is stored in the context.
 */
package com.fendenor.interaction.commands.t24;

import javax.ws.rs.HttpMethod;

import com.fendenor.interaction.commands.exceptions.CommandFailureException;
import com.fendenor.interaction.commands.exceptions.ServiceConfigurationException;
import com.fendenor.interaction.core.command.InteractionCommand;
import com.fendenor.interaction.core.command.InteractionContext;
import com.fendenor.interaction.core.entity.Metadata;
import com.fendenor.interaction.t24.T24Configuration;
import com.fendenor.services.resourceprovider.ResourceProviderServiceProviderAPI;
import com.fendenor.services.resourceprovider.data.Identifier;
import com.fendenor.soa.services.data.ResponseDetails;

public class T24DeleteCommand extends T24Command implements InteractionCommand {

	public T24DeleteCommand(final String entityName, final Metadata metadata) throws ServiceConfigurationException {
		super(entityName, metadata);
	}

	protected T24DeleteCommand(final String entityName, final Metadata metadata, final T24Configuration config) throws ServiceConfigurationException {
		super(entityName, metadata, config);
	}

	protected T24DeleteCommand(final String entityName, final Metadata metadata, final T24Configuration config, final ResourceProviderServiceProviderAPI service) throws ServiceConfigurationException {
		super(entityName, metadata, config, service);
	}

	public Result execute(final InteractionContext ctx) {
		assert(ctx != null);
		// Enforced only with assertions enabled; otherwise a missing id still reaches delete
		// inside the try, and any exception it triggers yields FAILURE.
		assert(ctx.getId() != null && !"".equals(ctx.getId()));
		try {
			return delete(ctx.getId());
		} catch (Exception e) {
			// any error while calling the service is reported as a failure
			return Result.FAILURE;
		}
	}

	private Result delete(final String id) throws CommandFailureException {
		ResponseDetails responseDetails = new ResponseDetails();
		Identifier identifier = new Identifier(id);
		service.deleteResource(application, identifier, responseDetails);
		String returnCode = responseDetails.getReturnCode();
		// Any return code other than the exact string FAILURE is treated as success; a null code
		// throws NullPointerException, which execute reports as FAILURE.
		if (returnCode.equals("FAILURE")) {
			throw new CommandFailureException("T24 Command Failed");
		} else {
			return Result.SUCCESS;
		}
	}

	/**
	 * Reports POST, like the auditor review and authorise commands, rather than a DELETE method.
	 */
	public String getMethod() {
		return HttpMethod.POST;
	}
}
