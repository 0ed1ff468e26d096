/*
 * Builds fixed iterators of coroutine service providers: one yields a single Android exception
 * pre-handler, the other a single Android main-dispatcher factory. Any failure while constructing
 * either instance is rethrown as ServiceConfigurationError, the error type ServiceLoader uses for
 * provider failures.
 */
package app.services;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class ServiceRegistry
{
	public static Iterator bundledProviders()
	{
		try
		{
			return Arrays.asList(
				new CoroutineExceptionHandler[]
				{
					new AndroidExceptionPreHandler()
				}).iterator();
		} catch (Throwable error)
		{
			// The original throwable is kept as the cause, so the constructor's failure stays
			// visible to callers.
			throw new ServiceConfigurationError(error.getMessage(),error);
		}
	}

	public static Iterator defaultProviders()
	{
		try
		{
			return Arrays.asList(
				new MainDispatcherFactory[]
				{
					new AndroidDispatcherFactory()
				}).iterator();
		} catch (Throwable error)
		{
			// Same wrapping as above, for a failure while creating the dispatcher factory.
			throw new ServiceConfigurationError(error.getMessage(),error);
		}
	}
}
