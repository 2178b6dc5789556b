/*
 * A gender enum with lowercase constants, so name() and valueOf work with male and female.
 */
package com.brirovio.dd.data.model;

public enum Gender {
    male,
    female;
}
