/*
 * Pairs an ArrayList of keys, which fixes iteration and index order, with a case-insensitive
 * TreeMap of values; each mutator updates both so their sizes match. A put on an existing key in
 * another case replaces the value but keeps the first-stored key. DbOper.executeList and
 * executeMap return rows of this type.
 */
package com.dormetia.pms.platform.data;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

/**
 * 有序Map：按加入顺序（或指定位置）保存键，可按下标取键值；取值时键不区分大小写（与SQL Server列名一致）
 */
public class ListMap extends AbstractMap<String, Object> {
	private final ArrayList<String> keys = new ArrayList<String>();
	private final TreeMap<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);

	/**
	 * With keys [A,B,C], add(2, "a", x) finds A before index 2, lowers index to 1, removes A and
	 * inserts at 1, giving [B,a,C], so index counts positions before the removal. An index past
	 * the end throws IndexOutOfBoundsException.
	 */
	public void add(int index, String key, Object value) {
		if (values.containsKey(key)) {
			for (int i = 0; i < index && i < keys.size(); i++) {
				if (keys.get(i).equalsIgnoreCase(key)) {
					index--;
					break;
				}
			}
			remove(key);
		}
		keys.add(index, key);
		values.put(key, value);
	}

	@Override
	public Object put(String key, Object value) {
		if (!values.containsKey(key)) {
			keys.add(key);
		}
		return values.put(key, value);
	}

	@Override
	public Object get(Object key) {
		return key instanceof String ? values.get(key) : null;
	}

	@Override
	public boolean containsKey(Object key) {
		return key instanceof String && values.containsKey(key);
	}

	@Override
	public Object remove(Object key) {
		if (!containsKey(key)) {
			return null;
		}
		for (int i = 0; i < keys.size(); i++) {
			if (keys.get(i).equalsIgnoreCase((String) key)) {
				keys.remove(i);
				break;
			}
		}
		return values.remove(key);
	}

	@Override
	public int size() {
		return keys.size();
	}

	/**
	 * Positions follow insertion order; an index out of range throws IndexOutOfBoundsException.
	 */
	public Object getKey(int index) {
		return keys.get(index);
	}

	public Object getValue(int index) {
		return values.get(keys.get(index));
	}

	@Override
	public Set<Entry<String, Object>> entrySet() {
		return new AbstractSet<Entry<String, Object>>() {
			public int size() {
				return keys.size();
			}

			public Iterator<Entry<String, Object>> iterator() {
				final Iterator<String> it = keys.iterator();
				return new Iterator<Entry<String, Object>>() {
					// Key returned by the latest next(), kept so remove can delete its value too.
					String last;

					public boolean hasNext() {
						return it.hasNext();
					}

					public Entry<String, Object> next() {
						last = it.next();
						return new SimpleEntry<String, Object>(last, values.get(last)) {
							private static final long serialVersionUID = 1L;

							public Object setValue(Object v) {
								values.put(getKey(), v);
								return super.setValue(v);
							}
						};
					}

					public void remove() {
						it.remove();
						values.remove(last);
					}
				};
			}
		};
	}
}
