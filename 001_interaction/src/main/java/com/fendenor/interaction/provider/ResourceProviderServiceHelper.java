/*
 * Builds a ready resource provider service in the constructor. It loads the Spring context through
 * this class's class loader and fetches the ResourceProviderServiceProvider bean. It then installs
 * a callback that carries the supplied user details, and getService hands the configured service
 * out.
 */
package com.fendenor.interaction.provider;

import com.fendenor.interaction.commands.exceptions.ServiceConfigurationException;
import com.fendenor.services.resourceprovider.ResourceProviderServiceProviderAPI;
import com.fendenor.services.resourceprovider.ResourceProviderServiceSpringContext;
import com.fendenor.soa.services.T24ServiceCallBack;
import com.fendenor.soa.services.T24ServiceCallBackImpl;
import com.fendenor.soa.services.data.T24UserDetails;

/**
 * Obtain and configure <code>ResourceProviderService</code>
 * from its Spring context.
 */
public class ResourceProviderServiceHelper {
	ResourceProviderServiceProviderAPI service = null;

	public ResourceProviderServiceHelper(T24UserDetails userDetails) throws ServiceConfigurationException {
		try {
			// ResourceProvider Spring Context
			ResourceProviderServiceSpringContext.loadServiceContext(getClass().getClassLoader());
			service = (ResourceProviderServiceProviderAPI) ResourceProviderServiceSpringContext.getContext().getBean("ResourceProviderServiceProvider");
			
			// Property/User Information
			T24ServiceCallBack serviceCallBack = new T24ServiceCallBackImpl(userDetails);
			service.setServiceCallBack(serviceCallBack);
		} catch (Exception e) {
            // Any failure, including a bean of the wrong type failing the cast, is rethrown as
            // ServiceConfigurationException holding only the original message, so the cause's
            // stack trace is lost.
            String message = "Failed to load 'ResourceProviderService' context - Exception : " + e.getMessage();
            throw new ServiceConfigurationException(message);
		}
	}
			
	public ResourceProviderServiceProviderAPI getService() {
		return service;
	}
}
