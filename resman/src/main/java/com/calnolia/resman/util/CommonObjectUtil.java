/*
 * Finds and removes CommonObject items in collections by comparing their ids.
 */
package com.calnolia.resman.util;

import com.calnolia.resman.objects.CommonObject;

import java.util.Collection;
import java.util.Iterator;

public class CommonObjectUtil {
	
	/**
	 * Returns the first element whose id equals id, checked one by one; gives null for a null
	 * collection, a null id or no match.
	 */
	public static <T extends CommonObject> T lookup(Long id, Collection<T> objs) {
		T output = null;
		
		if(objs != null) {
			for(T obj : objs) {
				if(obj != null && obj.getId() != null && obj.getId().equals(id)) {
					output = obj;
					break;
				}
			}
		}
		
		return output;
	}
	
	/**
	 * Removes only the first element with a matching id through the iterator; returns false when
	 * obj or its id is null. The list itself must not be null.
	 */
	public static <T extends CommonObject> Boolean removeFromList(T obj, Collection<T> list) {
		Boolean output = false;
		
		Iterator<T> it = list.iterator();
		while(it.hasNext()) {
			T co = it.next();
			
			if(co != null && co.getId() != null && obj != null && obj.getId() != null && co.getId().equals(obj.getId())) {
				it.remove();
				output = true;
				break;
			}
		}
		
		return output;
	}
}
