/*
 * Maps one item of the "BetaUpdates" DynamoDB table to a mapper bean whose seven String properties
 * are read and written through annotated getter and setter pairs. Device_type is the only key, so
 * each device type has at most one beta record, fetched by loading with that value set. Port and
 * Revision are plain Strings, so any numeric comparison or parsing falls to the caller.
 */
package com.amazonaws.models.nosql;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

/**
 * Same item shape as the Updates table, kept in a separate table for beta releases.
 */
@DynamoDBTable(tableName = "BetaUpdates")
public class DynamoBetaUpdates {
    private String _Revision;
    private String _WebServer;
    private String _WebURL;
    private String _Port;
    private String _RevCheckMode;
    private String _Action;
    private String _Device_type;

    @DynamoDBAttribute(attributeName = "Action")
    public String getAction(){
        return _Action;
    }
    /**
     * The parameter shadows the field, so the this. prefix is what makes the assignment reach the
     * field instead of the parameter itself.
     */
    public void setAction(String _Action){this._Action = _Action;}

    @DynamoDBAttribute(attributeName = "Revision")
    public String getRevision(){
        return _Revision;
    }
    public void setRevision(String _Revision){this._Revision = _Revision;}

    @DynamoDBAttribute(attributeName = "WebServer")
    public String getWebServer(){
        return _WebServer;
    }
    public void setWebServer(String _Server){this._WebServer = _Server;}

    @DynamoDBAttribute(attributeName = "WebURL")
    public String getWebURL(){
        return _WebURL;
    }
    public void setWebURL(String _WebURL){this._WebURL = _WebURL;}

    @DynamoDBAttribute(attributeName = "Port")
    public String getPort(){
        return _Port;
    }
    public void setPort(String _port){this._Port = _port;}

    @DynamoDBAttribute(attributeName = "RevCheckMode")
    public String getRevCheckMode(){
        return _RevCheckMode;
    }
    public void setRevCheckMode(String _RevCheckMode){this._RevCheckMode = _RevCheckMode;
    }

    /**
     * The hash key attribute is spelled "Device_type" here, unlike "DeviceType" in
     * NMEA_Updates_Table, so key lookups must use this spelling.
     */
    @DynamoDBHashKey(attributeName = "Device_type")
    @DynamoDBAttribute(attributeName = "Device_type")
    public String getDeviceType(){return _Device_type;}

    public void setDeviceType(String _deviceType){this._Device_type = _deviceType;}
}
