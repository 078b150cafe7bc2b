/*
 * Stand-in for DynamoDB (X-Amz-Target DynamoDB_20120810.*): GetItem, PutItem, UpdateItem
 * (AttributeUpdates PUT and DELETE, as the SDK's mapper sends them) and DeleteItem, with
 * ReturnValues, on in-memory tables whose key schema and first items come from aws-seed.json.
 */
package standin.aws;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.aws.AwsStandIn.AwsError;

public final class Dynamo {
    private static final class Table {
        String hashKey;
        String rangeKey;
        final Map<String, JsonObject> items = new ConcurrentHashMap<>();
    }

    private static final Map<String, Table> tables = new ConcurrentHashMap<>();

    static void load(JsonObject seed) {
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("tables").entrySet()) {
            JsonObject definition = entry.getValue().getAsJsonObject();
            Table table = new Table();
            table.hashKey = definition.get("hashKey").getAsString();
            table.rangeKey = definition.has("rangeKey") ? definition.get("rangeKey").getAsString() : null;
            for (JsonElement plain : definition.getAsJsonArray("items")) {
                JsonObject item = new JsonObject();
                for (Map.Entry<String, JsonElement> attribute : plain.getAsJsonObject().entrySet()) {
                    JsonPrimitive value = attribute.getValue().getAsJsonPrimitive();
                    JsonObject typed = new JsonObject();
                    typed.add(value.isNumber() ? "N" : value.isBoolean() ? "BOOL" : "S",
                            value.isNumber() ? new JsonPrimitive(value.getAsString()) : value);
                    item.add(attribute.getKey(), typed);
                }
                table.items.put(key(table, item, "Item"), item);
            }
            tables.put(entry.getKey(), table);
        }
    }

    /** The item of table with this hash key (string), as attribute name to value text (S, N or BOOL), or null. */
    public static Map<String, String> item(String tableName, String hashKey) {
        Table table = tables.get(tableName);
        JsonObject typedKey = new JsonObject();
        typedKey.addProperty("S", hashKey);
        JsonObject item = table == null ? null : table.items.get(typedKey.toString());
        if (item == null) return null;
        Map<String, String> plain = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> attribute : item.entrySet()) {
            Map.Entry<String, JsonElement> value = attribute.getValue().getAsJsonObject().entrySet().iterator().next();
            plain.put(attribute.getKey(), value.getValue().isJsonPrimitive() ? value.getValue().getAsString() : value.getValue().toString());
        }
        return plain;
    }

    static JsonObject call(String operation, JsonObject request) {
        Table table = tables.get(UserPool.text(request, "TableName"));
        if (table == null) throw new AwsError(400, "ResourceNotFoundException", "Requested resource not found");
        if (request.has("Expected") && request.getAsJsonObject("Expected").size() > 0 || request.has("ConditionExpression")) {
            throw new AwsError(400, "ValidationException", "The DynamoDB stand-in keeps no conditions (the app's mapper sends none)");
        }
        JsonObject reply = new JsonObject();
        switch (operation) {
            case "GetItem": {
                // ProjectionExpression, AttributesToGet and ConsistentRead are not read, so the
                // whole item comes back, whereas DynamoDB returns only the projected attributes.
                JsonObject item = table.items.get(key(table, request.getAsJsonObject("Key"), "Key"));
                if (item != null) reply.add("Item", item.deepCopy());
                return reply;
            }
            case "PutItem": {
                JsonObject item = request.getAsJsonObject("Item");
                String key = key(table, item, "Item");
                synchronized (table) {
                    JsonObject old = table.items.get(key);
                    table.items.put(key, item.deepCopy());
                    if ("ALL_OLD".equals(UserPool.text(request, "ReturnValues")) && old != null) reply.add("Attributes", old);
                }
                return reply;
            }
            case "UpdateItem": {
                JsonObject keyAttributes = request.getAsJsonObject("Key");
                String key = key(table, keyAttributes, "Key");
                synchronized (table) {
                    JsonObject old = table.items.get(key);
                    JsonObject item = old == null ? keyAttributes.deepCopy() : old.deepCopy();
                    // Only AttributeUpdates is applied; an UpdateExpression passes without error
                    // and leaves the item as it was, whereas DynamoDB would apply it.
                    JsonObject updates = request.has("AttributeUpdates") ? request.getAsJsonObject("AttributeUpdates") : new JsonObject();
                    for (Map.Entry<String, JsonElement> update : updates.entrySet()) {
                        if (keyAttributes.has(update.getKey())) {
                            throw new AwsError(400, "ValidationException", "Cannot update attribute " + update.getKey() + ". This attribute is part of the key");
                        }
                        JsonObject change = update.getValue().getAsJsonObject();
                        String action = change.has("Action") ? change.get("Action").getAsString() : "PUT";
                        JsonObject value = change.getAsJsonObject("Value");
                        if (action.equals("PUT")) {
                            item.add(update.getKey(), value);
                        } else if (action.equals("DELETE") && value == null) {
                            item.remove(update.getKey());
                        } else {
                            throw new AwsError(400, "ValidationException", "The DynamoDB stand-in does not support " + action + " of " + value);
                        }
                    }
                    table.items.put(key, item);
                    // UPDATED_OLD and UPDATED_NEW give no Attributes here, while DynamoDB returns
                    // the changed attributes for them.
                    String returnValues = UserPool.text(request, "ReturnValues");
                    if (returnValues.equals("ALL_NEW")) reply.add("Attributes", item.deepCopy());
                    if (returnValues.equals("ALL_OLD") && old != null) reply.add("Attributes", old);
                }
                return reply;
            }
            case "DeleteItem": {
                String key = key(table, request.getAsJsonObject("Key"), "Key");
                synchronized (table) {
                    JsonObject old = table.items.get(key);
                    table.items.remove(key);
                    if ("ALL_OLD".equals(UserPool.text(request, "ReturnValues")) && old != null) reply.add("Attributes", old);
                }
                return reply;
            }
            default:
                throw new AwsError(400, "UnknownOperationException", "The DynamoDB stand-in has no " + operation);
        }
    }

    /** The table key of an item or Key map; a missing, extra or non-scalar key attribute is refused. */
    private static String key(Table table, JsonObject attributes, String what) {
        JsonElement hash = attributes.get(table.hashKey);
        JsonElement range = table.rangeKey == null ? null : attributes.get(table.rangeKey);
        boolean keyOnly = what.equals("Key") && attributes.size() != (table.rangeKey == null ? 1 : 2);
        if (hash == null || (table.rangeKey != null && range == null) || keyOnly) {
            throw new AwsError(400, "ValidationException", "The provided key element does not match the schema");
        }
        // Keys compare by their JSON text, so numbers written as 1 and 1.0 name different items
        // here, while DynamoDB compares number keys by value.
        return range == null ? hash.toString() : hash + "|" + range;
    }
}
