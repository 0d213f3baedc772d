/*
 * Creates and caches one Service per class for a given Context, building each through a public
 * constructor that takes only a Context. Every service it returns is pointed back at this
 * provider, so services reached through it share one cache.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Objects;

public class ServiceProvider
{
    private HashMap<Class<? extends Service>, Service> services = new HashMap<>();

    private Context context;

    public ServiceProvider(Context context)
    {
        this.context = context;
    }

    public <T extends Service> T getService(Class<T> clazz)
    {
        Objects.requireNonNull(clazz, "Can't create the service, class parameter is null.");

        Service service = services.get(clazz);

        if (service == null) {
            try {
                // getConstructor finds only a public constructor; any failure to find or run it is
                // rethrown as an IllegalArgumentException.
                Constructor<? extends T> constructor = clazz.getConstructor(Context.class);
                T s = constructor.newInstance(context);
                service = s;
            } catch (Exception e) {
                throw new IllegalArgumentException("Can't create the service " + clazz.getSimpleName() +
                        ", check if it has a constructor with a Context object as parameter.", e);
            }
            services.put(clazz, service);
        }

        service.setServiceProvider(this);

        return (T)service;
    }
}
