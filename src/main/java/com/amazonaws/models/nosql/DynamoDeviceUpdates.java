/*
 * Maps one item of the "NMEA_Updates_Table" DynamoDB table, keyed by device type, to a bean for
 * the mobile DynamoDBMapper. Each of the seven String properties goes through an annotated getter
 * and a matching setter that the mapper uses on load. Unlike the Updates tables, it locates the
 * image by S3 bucket, key and file name instead of a web server, URL and port.
 */
package com.amazonaws.models.nosql;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

/**
 * Firmware update record for a bus device type: the revision and the S3 bucket, key and file name
 * of its image.
 */
@DynamoDBTable(tableName = "NMEA_Updates_Table")
public class DynamoDeviceUpdates {
    private String _Device_type;
    private String _Action;
    private String _RevCheckMode;
    private String _Revision;
    private String _Bucket;
    private String _Key;
    private String _FileName;

    /**
     * The key attribute here is "DeviceType" without an underscore, so queries against this table
     * must use that name.
     */
    @DynamoDBHashKey(attributeName = "DeviceType")
    @DynamoDBAttribute(attributeName = "DeviceType")
    public String getDeviceType(){return _Device_type;}
    public void setDeviceType(String _deviceType){this._Device_type = _deviceType;}

    @DynamoDBAttribute(attributeName = "Action")
    public String getAction(){return _Action;}
    public void setAction(String _Action){this._Action = _Action;}

    @DynamoDBAttribute(attributeName = "RevCheckMode")
    public String getRevCheckMode(){return _RevCheckMode;}
    public void setRevCheckMode(String _RevCheckMode){this._RevCheckMode = _RevCheckMode;}

    @DynamoDBAttribute(attributeName = "Revision")
    public String getRevision(){return _Revision;}
    public void setRevision(String _Revision){this._Revision = _Revision;}

    @DynamoDBAttribute(attributeName = "Bucket")
    public String getBucket(){return _Bucket;}
    public void setBucket(String _Bucket){this._Bucket = _Bucket;}

    /**
     * Bucket, Key and FileName carry the same names as the Bundle keys that
     * DeviceSelectActivity.downloadUpdate reads.
     */
    @DynamoDBAttribute(attributeName = "Key")
    public String getKey(){return _Key;}
    public void setKey(String _Key){this._Key = _Key;}

    @DynamoDBAttribute(attributeName = "FileName")
    public String getFileName(){return _FileName;}
    public void setFileName(String _FileName){this._FileName = _FileName;}
}
