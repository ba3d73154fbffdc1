/*
 * Submits an entity from the context to the resource provider service's input operation for the
 * record named by the context id. execute asserts that a resource is present, casts it to
 * EntityResource<Entity> and hands its entity to input. input converts the entity to fields with
 * EntityParser and calls inputResource. On any return code other than FAILURE it sets the Id
 * property on the entity and wraps it in a new resource, which execute stores in the context.
 * Every exception from the cast, parser or service becomes Result.FAILURE and leaves the context
 * resource in place.
 */
package com.fendenor.interaction.commands.t24;

import javax.ws.rs.HttpMethod;

import com.fendenor.interaction.commands.exceptions.CommandFailureException;
import com.fendenor.interaction.commands.exceptions.FieldNestLevelException;
import com.fendenor.interaction.commands.exceptions.InvalidEntityException;
import com.fendenor.interaction.commands.exceptions.InvalidMetadataException;
import com.fendenor.interaction.commands.exceptions.ServiceConfigurationException;
import com.fendenor.interaction.commands.exceptions.UnknownPropertyTypeException;
import com.fendenor.interaction.core.command.InteractionCommand;
import com.fendenor.interaction.core.command.InteractionContext;
import com.fendenor.interaction.core.entity.Entity;
import com.fendenor.interaction.core.entity.EntityProperty;
import com.fendenor.interaction.core.entity.Metadata;
import com.fendenor.interaction.core.resource.EntityResource;
import com.fendenor.interaction.t24.T24Configuration;
import com.fendenor.interaction.t24.parser.EntityParser;
import com.fendenor.services.resourceprovider.ResourceProviderServiceProviderAPI;
import com.fendenor.services.resourceprovider.data.Field;
import com.fendenor.services.resourceprovider.data.Identifier;
import com.fendenor.soa.services.data.ResponseDetails;

import java.util.List;

public class T24InputCommand extends T24Command implements InteractionCommand {

	public T24InputCommand(final String entityName, final Metadata metadata) throws ServiceConfigurationException {
		super(entityName, metadata);
	}

	protected T24InputCommand(final String entityName, final Metadata metadata, final T24Configuration config) throws ServiceConfigurationException {
		super(entityName, metadata, config);
	}

	protected T24InputCommand(final String entityName, final Metadata metadata, final T24Configuration config, final ResourceProviderServiceProviderAPI service) throws ServiceConfigurationException {
		super(entityName, metadata, config, service);
	}

	public Result execute(final InteractionContext ctx) {
		assert(ctx != null);
		assert(ctx.getId() != null && !"".equals(ctx.getId()));
		// Like the other assertions, this is checked only with assertions enabled; without them a
		// null resource fails at getEntity inside the try and yields FAILURE.
		assert(ctx.getResource() != null);
		try {
			// Unchecked generic cast; a resource of another class throws ClassCastException, which
			// is caught below.
			EntityResource<Entity> er = (EntityResource<Entity>) ctx.getResource();
			Entity entity = er.getEntity();
			EntityResource<Entity> oer = input(ctx.getId(), entity);
			ctx.setResource(oer);
			return Result.SUCCESS;
		} catch (Exception e) {
			// any error while parsing or calling the service is reported as a failure
			return Result.FAILURE;
		}
	}

	private EntityResource<Entity> input(final String id, final Entity entity)
			throws CommandFailureException, InvalidMetadataException, InvalidEntityException, FieldNestLevelException, UnknownPropertyTypeException {
		ResponseDetails responseDetails = new ResponseDetails();
		Identifier identifier = new Identifier(id);
		EntityParser parser = new EntityParser(metadata, config, entity);
		// Fields are built before inputResource is called, so parser errors stop the command
		// before any service request.
		List<Field> fields = parser.parse();
		service.inputResource(application, identifier, fields, responseDetails);
		String returnCode = responseDetails.getReturnCode();
		// A null return code throws NullPointerException, which execute reports as FAILURE, the
		// same as an explicit FAILURE code.
		if (returnCode.equals("FAILURE")) {
			throw new CommandFailureException("T24 Command Failed");
		} else {
			EntityProperty idProperty = new EntityProperty("Id", identifier.getValue());
			entity.getProperties().setProperty(idProperty);
			return createEntityResource(entity);
		}
	}

	public String getMethod() {
		return HttpMethod.POST;
	}
}
