/*
 * Implements IUserExplorer with methods that each return false or do nothing.
 */
package com.dormetia.hussar.explorer.permit.service;

import com.dormetia.hussar.explorer.permit.IUserExplorer;

public class UserExplorer implements IUserExplorer
{
	public boolean equals(IUserExplorer user)
	{
		return false;
	}

	public boolean equals(String userId)
	{
		return false;
	}

	public boolean register() throws Exception
	{
		return false;
	}

	public void logout()
	{

	}
}
