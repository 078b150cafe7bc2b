/*
 * Plain mutable holder of a thing's type, value, location, status and name.
 */
package com.amazonaws.models.nosql;

public class Thing {
    public String type;
    public String value;
    public String location;
    public String status;
    public String name;
}
