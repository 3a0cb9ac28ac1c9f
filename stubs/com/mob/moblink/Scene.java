/*
 * Stand-in for MobLink's Scene (not served by any registry): where a link into the app leads, a
 * path and its parameters.
 */
package com.mob.moblink;

import java.io.Serializable;
import java.util.HashMap;

public class Scene implements Serializable {
    public String path;
    public HashMap<String, Object> params;
}
