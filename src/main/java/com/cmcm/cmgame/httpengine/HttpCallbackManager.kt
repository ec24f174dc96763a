/*
 * Tracks HttpCallback objects per host key in a map, locking on the map itself. register appends,
 * so one callback can sit twice under a host. unregister cancels and removes the first equal entry
 * and drops the host once its list is empty. Hosts are matched by equals/hashCode and held until
 * unregistered.
 */
package com.cmcm.cmgame.httpengine

import com.cmcm.cmgame.httpengine.callback.HttpCallback

object HttpCallbackManager {
    private val hostsMap = HashMap<Any, ArrayList<HttpCallback>>()

    fun register(host: Any, httpCallback: HttpCallback) {
        synchronized(hostsMap) {
            if (hostsMap.containsKey(host)) {
                hostsMap[host]?.add(httpCallback)
            } else {
                val list = ArrayList<HttpCallback>()
                list.add(httpCallback)
                hostsMap[host] = list
            }
        }
    }

    fun unregister(host: Any, targetCallback: HttpCallback) {
        synchronized(hostsMap) {
            if (hostsMap.containsKey(host)) {
                if ((hostsMap[host]?.size ?: 0) > 0) {
                    // The match uses equals. Only the first duplicate is cancelled and removed.
                    hostsMap[host]?.firstOrNull {
                        it == targetCallback
                    }?.run {
                        // cancel() runs while the map lock is held.
                        cancel()
                        hostsMap[host]?.remove(this)
                    }
                }
                if (hostsMap[host]?.size == 0) {
                    hostsMap.remove(host)
                }
            }
        }
    }

    class NaturalLife
}
