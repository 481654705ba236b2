package com.quadevio.data;

/**
 * The InputType enumeration is used to define the type of the External Data Feeder,
 * from which the values for executing the cenarios will be taken.
 *
 */
public enum InputType {
    /**
     * Constant order sets ordinal(): CSV is 0 and SQLSERVER is 5.
     */
    CSV,
    EXCEL,
    JSON,
    YAML,
    XML,
    SQLSERVER;
}
