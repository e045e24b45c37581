/*
 * Declares an empty public class in the permit package, with no members.
 */
package com.dormetia.hussar.explorer.permit.service.bo;

public class UserBoExplorer
{
}
