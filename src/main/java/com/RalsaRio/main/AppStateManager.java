/*
 * A process-wide user cache that holds at most 2000 entries and evicts the oldest entry first.
 * Both the map and the key order list are static, so every AppStateManager shares them.
 * getInstance returns null until createInstance has run. Only cachePut changes the order; reads
 * through cacheGet or its aliases never move a key.
 */
package com.RalsaRio.main;

import java.util.ArrayList;
import java.util.HashMap;

public class AppStateManager 
{
	/**
	 * Maps a user id to its CachedUser.
	 */
	static HashMap  cache = new HashMap();
	/**
	 * User ids from oldest to newest; index 0 is the next one to be evicted.
	 */
	private static ArrayList keyOrder = new ArrayList();
	
	private static AppStateManager instance;
	protected AppStateManager() {
    }
	
	public static AppStateManager getInstance(){
		return instance;
	}
	
	public static void createInstance(){
		instance = new AppStateManager();
	}
	
	public Boolean hasEntry(String key)
	{
		return cache.containsKey(key);
	}
	
	/**
	 * Synchronized so the map and the order list change together; hasEntry and cacheGet are not
	 * synchronized.
	 */
	public synchronized void cachePut(String userId, CachedUser user)
	{
		if(userId == null) {
			return;
		}
		// An existing key moves to the newest end, and its value is replaced only when
		// isSameChatter says the new user differs.
		if(cache.containsKey(userId))
		{
			int pos = keyOrder.indexOf(userId);
			if(pos >= 0)
				keyOrder.remove(pos);
			keyOrder.add(userId);
			if(!CachedUser.isSameChatter((CachedUser) cache.get(userId), user))
				cache.put(userId, user);
		}
		else 
		{
			// Evicts from the front until fewer than 2000 keys remain. For example, with exactly
			// 2000 keys one entry is dropped and the insert brings the count back to 2000.
			while(keyOrder.size() > 0)
			{
				int cnt = keyOrder.size();
				
				if(cnt < 2000)
					break;
				
				String key = (String) keyOrder.get(0);
				keyOrder.remove(0);
				cache.remove(key);
			}
			
			cache.put(userId, user);
			keyOrder.add(userId);
		}//end if
	}
	
	public CachedUser cacheGet(String userId)
	{
		return (CachedUser) cache.get(userId);
	}

	/** Callers read the cache under these names too; each is cacheGet. */
	public CachedUser getUser(String userId) { return cacheGet(userId); }
	public CachedUser getInfo(String userId) { return cacheGet(userId); }
	public CachedUser findUser(String userId) { return cacheGet(userId); }
	public CachedUser getCachedUser(String userId) { return cacheGet(userId); }
	public CachedUser getFriend(String userId) { return cacheGet(userId); }
	public CachedUser findFriend(String userId) { return cacheGet(userId); }
	public CachedUser getChatter(String userId) { return cacheGet(userId); }
}
