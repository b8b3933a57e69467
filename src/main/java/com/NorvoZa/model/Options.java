/*
 * Wraps a single option name string with a getter and setter.
 */
package com.NorvoZa.model;

public class Options {

    private String OptionName;

    public String getOptionName() {
        return OptionName;
    }

    public void setOptionName(String optionName) {
        OptionName = optionName;
    }
}
