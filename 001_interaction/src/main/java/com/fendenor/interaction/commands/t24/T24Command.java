/*
 * Base for the T24 commands, holding the entity name, metadata, configuration, the T24 application
 * name and the resource provider service that subclasses call through the protected fields. Each
 * constructor stores the configuration first. initialiseCommand then derives the application name
 * from that configuration. Finally the service is either built through
 * ResourceProviderServiceHelper from the configured user details or taken as given. Subclasses
 * wrap the entities they return with createEntityResource.
 */
package com.fendenor.interaction.commands.t24;

import com.fendenor.interaction.commands.exceptions.ServiceConfigurationException;
import com.fendenor.interaction.core.command.ResourceCommand;
import com.fendenor.interaction.core.entity.Metadata;
import com.fendenor.interaction.core.resource.EntityResource;
import com.fendenor.interaction.provider.ResourceProviderServiceHelper;
import com.fendenor.interaction.t24.T24Configuration;
import com.fendenor.interaction.t24.T24Utils;
import com.fendenor.services.resourceprovider.ResourceProviderServiceProviderAPI;

public class T24Command implements ResourceCommand {
	protected Metadata metadata;
	protected String entityName;
	protected String application;
	protected T24Configuration config;
	protected T24Utils t24Utils;
	protected ResourceProviderServiceHelper serviceHelper;
	protected ResourceProviderServiceProviderAPI service;

	public T24Command(final String entityName, final Metadata metadata) throws ServiceConfigurationException {
		// config must be set before initialiseCommand, which builds T24Utils from it to resolve
		// the application name.
		this.config = T24Configuration.getInstance();
		initialiseCommand(entityName, metadata);
		initialiseService();
	}

	protected T24Command(final String entityName, final Metadata metadata, final T24Configuration config) throws ServiceConfigurationException {
		// Same ordering rule: the supplied config has to be in place before initialiseCommand
		// runs.
		this.config = config;
		initialiseCommand(entityName, metadata);
		initialiseService();
	}

	protected T24Command(final String entityName, final Metadata metadata, final T24Configuration config, final ResourceProviderServiceProviderAPI service) throws ServiceConfigurationException {
		this.config = config;
		initialiseCommand(entityName, metadata);
		// The injected service takes the place of initialiseService, so serviceHelper stays null
		// on this path.
		this.service = service;
	}

	public ResourceProviderServiceProviderAPI getService() {
		return this.service;
	}

	private void initialiseCommand(String entityName, Metadata metadata){
		this.entityName = entityName;
		this.metadata = metadata;
		t24Utils = new T24Utils(config);
		application = t24Utils.getT24Application(entityName);
	}

	/**
	 * If building the helper or the service throws, the constructor fails with
	 * ServiceConfigurationException.
	 */
	private void initialiseService() throws ServiceConfigurationException {
		try {
			serviceHelper = new ResourceProviderServiceHelper(config.getUserDetails());
			service = serviceHelper.getService();
		} catch (Exception e) {
			// The cause's message is appended after the prefix "Exception : ", and the cause
			// itself is kept for the stack trace.
			throw new ServiceConfigurationException("Exception : " + e.getMessage(), e);
		}		
	}

	public static <E> EntityResource<E> createEntityResource(E e) {
		// The trailing {} creates an anonymous subclass, so the returned object's class is not
		// EntityResource itself.
		return new EntityResource<E>(e){};
	}
}
