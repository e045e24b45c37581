/*
 * Validator contract: set up by id or by name, then check and format values.
 */
package com.dormetia.hussar.core.entity72.bo;

public interface IDataValidityBo {

     void init(String id);

     void initByName(String byName);

     boolean check(Object value);

     Object format(Object value);
}
