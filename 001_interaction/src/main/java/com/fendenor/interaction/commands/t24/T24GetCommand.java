/*
 * Reads one record from the resource provider service and turns it into an Entity stored in the
 * context. execute passes the context id to get, which calls getResource with an empty field list
 * and parses the fields using the command's metadata, configuration and entity name. get then adds
 * an Id property and wraps the entity with createEntityResource. execute replaces the context
 * resource only on success; any exception leaves the context as it was and yields Result.FAILURE.
 */
package com.fendenor.interaction.commands.t24;

import javax.ws.rs.HttpMethod;

import com.fendenor.interaction.commands.exceptions.CommandFailureException;
import com.fendenor.interaction.commands.exceptions.InvalidFieldsException;
import com.fendenor.interaction.commands.exceptions.InvalidMetadataException;
import com.fendenor.interaction.commands.exceptions.ServiceConfigurationException;
import com.fendenor.interaction.core.command.InteractionCommand;
import com.fendenor.interaction.core.command.InteractionContext;
import com.fendenor.interaction.core.entity.Entity;
import com.fendenor.interaction.core.entity.EntityProperty;
import com.fendenor.interaction.core.entity.Metadata;
import com.fendenor.interaction.core.resource.EntityResource;
import com.fendenor.interaction.t24.T24Configuration;
import com.fendenor.interaction.t24.parser.FieldParser;
import com.fendenor.services.resourceprovider.ResourceProviderServiceProviderAPI;
import com.fendenor.services.resourceprovider.data.Field;
import com.fendenor.services.resourceprovider.data.Identifier;
import com.fendenor.soa.services.data.ResponseDetails;

import java.util.ArrayList;
import java.util.List;

public class T24GetCommand extends T24Command implements InteractionCommand {

	public T24GetCommand(final String entityName, final Metadata metadata) throws ServiceConfigurationException {
		super(entityName, metadata);
	}

	protected T24GetCommand(final String entityName, final Metadata metadata, final T24Configuration config) throws ServiceConfigurationException {
		super(entityName, metadata, config);
	}

	protected T24GetCommand(final String entityName, final Metadata metadata, final T24Configuration config, final ResourceProviderServiceProviderAPI service) throws ServiceConfigurationException {
		super(entityName, metadata, config, service);
	}

	public Result execute(final InteractionContext ctx) {
		assert(ctx != null);
		assert(ctx.getId() != null && !"".equals(ctx.getId()));
		try {
			EntityResource<Entity> oer = get(ctx.getId());
			ctx.setResource(oer);
			return Result.SUCCESS;
		} catch (Exception e) {
			// any error while calling the service or parsing is reported as a failure
			return Result.FAILURE;
		}
	}

	private EntityResource<Entity> get(final String id) 
			throws CommandFailureException, InvalidMetadataException, InvalidFieldsException {
		// Passed empty to getResource; the parser afterwards reads whatever fields the call left
		// in it.
		List<Field> fields = new ArrayList<Field>();
		ResponseDetails responseDetails = new ResponseDetails();
		Identifier identifier = new Identifier(id);
		service.getResource(application, identifier, fields, responseDetails);
		String returnCode = responseDetails.getReturnCode();
		// Checked before parsing, so a FAILURE response is never parsed; a null code throws
		// NullPointerException, which execute also reports as FAILURE.
		if (returnCode.equals("FAILURE")) {
			throw new CommandFailureException("T24 Command Failed");
		} else {
			FieldParser parser = new FieldParser(metadata, config, entityName, fields);
			Entity entity = parser.parse();
			// The Id value comes from the identifier rather than from the returned fields.
			EntityProperty idProperty = new EntityProperty("Id", identifier.getValue());
			entity.getProperties().setProperty(idProperty);
			return createEntityResource(entity);
		}
	}

	/**
	 * Unlike the auditor review, authorise, delete, hold and input commands, which report POST,
	 * this one reports GET.
	 */
	public String getMethod() {
		return HttpMethod.GET;
	}
}
