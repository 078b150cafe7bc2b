package com.amazonaws.models.nosql;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

/**
 * Only a table name is mapped here. No key or attribute getters are declared.
 */
@DynamoDBTable(tableName = "BetaUpdates")
public class DynamoBetaUpdates {
}
