/*
 * Plugs into Gson so that values declared as IUserBo are read and written as UserBo, and concrete
 * IJson classes go through their own toJson and fromJson.
 */
package com.dormetia.hussar.core.utils;

import java.io.IOException;
import java.lang.reflect.Constructor;

import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.permit72.bo.support.UserBo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

/**
 * Gson适配器工厂：IJson对象按其toJson()/fromJson()转换；IUserBo按UserBo读取
 */
public class IJsonAdapterFactory implements TypeAdapterFactory {

	@Override
	@SuppressWarnings("unchecked")
	public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
		final Class<? super T> raw = type.getRawType();
		if (raw == IUserBo.class) {
			return (TypeAdapter<T>) gson.getAdapter(UserBo.class);
		}
		// Null makes Gson try its other factories; interfaces are skipped because read must
		// instantiate raw.
		if (!IJson.class.isAssignableFrom(raw) || raw.isInterface()) {
			return null;
		}
		return new TypeAdapter<T>() {
			@Override
			public void write(JsonWriter out, T value) throws IOException {
				if (value == null) {
					out.nullValue();
				} else {
					out.jsonValue(((IJson<?>) value).toJson());
				}
			}

			@Override
			public T read(JsonReader in) throws IOException {
				// The next value is re-rendered as text, so a JSON null arrives as the string
				// null.
				String json = JsonParser.parseReader(in).toString();
				if ("null".equals(json)) {
					return null;
				}
				try {
					Constructor<? super T> cons = raw.getDeclaredConstructor();
					cons.setAccessible(true);
					// Uses the no-argument constructor, even a private one, and returns what
					// fromJson returns, not necessarily the new instance.
					return (T) ((IJson<?>) cons.newInstance()).fromJson(json);
				} catch (ReflectiveOperationException e) {
					throw new JsonParseException(e);
				}
			}
		};
	}
}
