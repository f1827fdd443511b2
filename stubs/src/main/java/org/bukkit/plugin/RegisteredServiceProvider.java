package org.bukkit.plugin;

/**
 * Stand-in for the game server's API: a provider registered with the services manager.
 */
public class RegisteredServiceProvider<T> {
	private final T provider;

	public RegisteredServiceProvider(T provider) {
		this.provider = provider;
	}

	public T getProvider() {
		return provider;
	}
}
