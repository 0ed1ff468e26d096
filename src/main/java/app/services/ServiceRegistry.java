package app.services;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import app.providers.BundledProvider;
import app.providers.DefaultProvider;

public final class ServiceRegistry
{
	public static Iterator bundledProviders()
	{
		try
		{
			// The list is fixed-size, so this iterator rejects remove().
			return Arrays.asList(
				new app.spi.ServiceProvider[]
				{
					new BundledProvider()
				}).iterator();
		} catch (Throwable error)
		{
			// Any failure while constructing the provider, errors included, is rethrown as
			// ServiceConfigurationError, the type ServiceLoader itself throws.
			throw new ServiceConfigurationError(error.getMessage(),error);
		}
	}

	public static Iterator defaultProviders()
	{
		try
		{
			return Arrays.asList(
				new ServiceExtension[]
				{
					new DefaultProvider()
				}).iterator();
		} catch (Throwable error)
		{
			throw new ServiceConfigurationError(error.getMessage(),error);
		}
	}
}
