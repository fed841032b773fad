package io.calvanix.aquaticdata.data.storage;

/**
 * The kinds of storage columns, each with its SQL column type.
 */
public enum ColumnType {

  VARCHAR_UUID("VARCHAR(36)"),
  VARCHAR("VARCHAR(255)"),
  INTEGER("INTEGER");

  private final String sqlType;

  ColumnType(String sqlType) {

    this.sqlType = sqlType;

  }

  public String getSqlType() {

    return sqlType;

  }

}
