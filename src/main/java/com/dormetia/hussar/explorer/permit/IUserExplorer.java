/*
 * Declares user operations: comparing with a user or id, registering and logging out.
 */
package com.dormetia.hussar.explorer.permit;

public interface IUserExplorer
{
	boolean equals(IUserExplorer user);

	boolean equals(String userId);

	boolean register() throws Exception;

	void logout();
}
