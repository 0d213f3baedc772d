package com.cyvavik.umovandroid.service;

import android.content.Context;

/**
 * Base for services created through ServiceProvider. Subclasses need a public constructor taking
 * only a Context.
 */
public abstract class Service
{
    private final Context context;

    private ServiceProvider serviceProvider;

    public Service(Context context)
    {
        this.context = context;
    }

    public Context getContext()
    {
        return context;
    }

    /**
     * Lazily creates a private provider when none was injected. Services built directly with new
     * therefore get their own provider cache.
     */
    public ServiceProvider getServiceProvider()
    {
        if (serviceProvider == null) {
            serviceProvider = new ServiceProvider(context);
        }

        return serviceProvider;
    }

    /**
     * This method is used to resolve the circular dependency between ServiceProvider and Service
     * because the ServiceProvider is instantiated a Service but the service needs to instantiate a
     * ServiceProvider too.
     */
    public void setServiceProvider(ServiceProvider serviceProvider)
    {
        this.serviceProvider = serviceProvider;
    }
}
