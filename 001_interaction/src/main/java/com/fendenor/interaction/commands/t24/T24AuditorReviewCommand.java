/*
 * Asks the resource provider service to run an auditor review on one record of the T24 application
 * resolved by T24Command, identified by the context's id. execute delegates to auditorReview and
 * folds every thrown exception into Result.FAILURE, including the CommandFailureException raised
 * for a FAILURE return code, so a normal return is SUCCESS or FAILURE. No entity is read from or
 * written to the context.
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

public class T24AuditorReviewCommand extends T24Command implements InteractionCommand {

	public T24AuditorReviewCommand(final String entityName, final Metadata metadata) throws ServiceConfigurationException {
		super(entityName, metadata);
	}

	protected T24AuditorReviewCommand(final String entityName, final Metadata metadata, final T24Configuration config) throws ServiceConfigurationException {
		super(entityName, metadata, config);
	}

	protected T24AuditorReviewCommand(final String entityName, final Metadata metadata, final T24Configuration config, final ResourceProviderServiceProviderAPI service) throws ServiceConfigurationException {
		super(entityName, metadata, config, service);
	}

	public Result execute(final InteractionContext ctx) {
		assert(ctx != null);
		// Checked only when the JVM runs with assertions enabled; without them a null context or
		// id goes on into the try block, where any exception it causes becomes FAILURE.
		assert(ctx.getId() != null && !"".equals(ctx.getId()));
		try {
			return auditorReview(ctx.getId());
		} catch (Exception e) {
			// any error while calling the service is reported as a failure
			return Result.FAILURE;
		}
	}

	private Result auditorReview(final String id) throws CommandFailureException {
		ResponseDetails responseDetails = new ResponseDetails();
		Identifier identifier = new Identifier(id);
		service.auditorReviewResource(application, identifier, responseDetails);
		String returnCode = responseDetails.getReturnCode();
		// A null return code throws NullPointerException here, which execute also turns into
		// FAILURE; any code other than the exact string FAILURE counts as success.
		if (returnCode.equals("FAILURE")) {
			throw new CommandFailureException("T24 Command Failed");
		} else {
			return Result.SUCCESS;
		}
	}

	public String getMethod() {
		return HttpMethod.POST;
	}
}
