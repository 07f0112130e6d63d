/*
 * Named node with a list of dependency names and a reference count.
 */
package com.igexin.push.core.bean;

import java.util.List;

public class DependencyNode {

    public String name;
    public List<String> dependencies;
    public int refCount;
}
