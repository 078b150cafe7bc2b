/*
 * Maps one user item of the DynamoDB table "EasyCool_Users" onto a bean for the mobile
 * DynamoDBMapper, keyed by email address. The annotated getters supply the stored attribute names.
 * Each getter pairs with a setter of the same property, which the mapper calls when loading. The
 * push and thing lists are kept as single String attributes rather than DynamoDB lists.
 */
package com.amazonaws.models.nosql;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

@DynamoDBTable(tableName = "EasyCool_Users")

public class AccountAccessDO {
    private String email_address;
    private String _push_list;
    private String _Thing_list;
    private String _user_family_name;
    private String _user_name;

    @DynamoDBAttribute(attributeName = "push_list")
    public String get_push_list() {
        return _push_list;
    }
    /**
     * Pairs with getUserEmail below, the hash key, so the mapper needs it set before an item can
     * be saved.
     */
    public void setUserEmail(String _email) {email_address = _email;};
    public void set_push_list(String _plist){
        this._push_list = _plist;
    }

    /**
     * The stored name is "Thing_list" while the accessors use lower case; the annotation, not the
     * method or field name, decides the attribute.
     */
    @DynamoDBAttribute(attributeName = "Thing_list")
    public String get_thing_list(){
        return _Thing_list;
    }
    public void set_thing_list(String _tlist){
        this._Thing_list = _tlist;
    }

    @DynamoDBAttribute(attributeName = "user_family_name")
    public String get_user_family_name(){
        return _user_family_name;
    }
    public void set_user_family_name(String _ufamily){
        this._user_family_name= _ufamily;
    }

    @DynamoDBAttribute(attributeName = "user_name")
    public String get_user_name(){
        return _user_name;
    }
    public void set_user_name(String _uname){
        this._user_name = _uname;
    }

    @DynamoDBHashKey(attributeName = "email_address")
    @DynamoDBAttribute(attributeName = "email_address")
    public String getUserEmail() { return  email_address;}
}
