/*
 * Carries one method call between server and mobile client as JSON: an action type, a method name
 * and a positional argument list. toJson writes only the Expose-marked fields through Gson, while
 * fromJson reads them back with json-lib. The two sides therefore depend on the same keys "type",
 * "methodName" and "params", and the type travels as its enum constant name.
 */
package com.dormetia.hussar.mobile.base.bo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;

import java.io.IOException;
import java.util.ArrayList;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class MobileMethod {
    @Expose(serialize = true, deserialize = true)
    protected Const.Action.ActionType type;
    @Expose(serialize = true, deserialize = true)
    protected String methodName;
    @Expose(serialize = true, deserialize = true)
    protected ArrayList<Object> params;

    public String toJson() throws IOException {
        // Fields without the Expose annotation are left out of the JSON.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(this);
    }

    /**
     * Leaves the receiver untouched and returns a new instance; the "type" text must match an
     * ActionType constant name exactly, or valueOf throws IllegalArgumentException.
     */
    public MobileMethod fromJson(String json) {
        MobileMethod method = new MobileMethod();
        JSONObject jsonObj = JSONObject.fromObject(json);
        method.methodName = jsonObj.getString("methodName");
        method.type = Const.Action.ActionType.valueOf(jsonObj.getString("type"));
        method.params = new ArrayList<Object>(10);
        JSONArray array = jsonObj.getJSONArray("params");
        // Elements are copied in their JSON order; an empty "params" array gives an empty list
        // rather than null.
        for (int i = 0; i < array.size(); i++) {
            method.params.add(i, array.get(i));
        }
        return method;
    }

    public Const.Action.ActionType getType() {
        return type;
    }

    public void setType(Const.Action.ActionType type) {
        this.type = type;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public ArrayList<Object> getParams() {
        return params;
    }

    public void setParams(ArrayList<Object> params) {
        this.params = params;
    }

}
