/*
 * Pairs an action name with its Params; both start null and change only through the setters, with
 * no checks.
 */
package com.cydanix.watch.data.model.layout;

public class JumpAction {

    private String name;
    private Params params;

    public String getName() {
        return name;
    }

    public Params getParams() {
        return params;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParams(Params params) {
        this.params = params;
    }
}
