package com.fendenor.services.resourceprovider;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

/**
 * Stand-in for the resource-provider client library (not to be had): its Spring context, which
 * defines the bean "ResourceProviderServiceProvider". getContext is null until a load.
 */
public class ResourceProviderServiceSpringContext {
	private static GenericApplicationContext context;

	public static synchronized void loadServiceContext(ClassLoader classLoader) {
		GenericApplicationContext newContext = new GenericApplicationContext();
		newContext.setClassLoader(classLoader);
		newContext.registerBean("ResourceProviderServiceProvider", ResourceProviderServiceProviderAPI.class);
		newContext.refresh();
		context = newContext;
	}

	public static ApplicationContext getContext() {
		return context;
	}
}
