/*
 * Bundles many unrelated callback interfaces into one class: each instance stores a kind number
 * and a payload object, and every interface method casts the payload to the type it needs. Methods
 * serving several behaviours switch on kind, so a caller must pair each kind with the matching
 * payload type or the cast throws ClassCastException. The roles cover activity results for three
 * screens, FCM token and task completion, Gson instance creation, AWS IoT connection status
 * broadcasts, transactional work on a SQLite event store, and an HTTP POST of gzipped JSON log
 * batches. Instances share nothing beyond the payload each one holds.
 */
package app.glue;

import A1.m_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.peltetix.android.easy_cool.AWS.IoT_Service;
import com.peltetix.android.easy_cool.AWS.MyFirebaseMessagingService;
import com.peltetix.android.easy_cool.Bluetooth.ScanForDevicesActivity;
import com.peltetix.android.easy_cool.Control_Settings.Control_Settings;
import com.peltetix.android.easy_cool.Controls.HVAC_Activity;

import com.google.android.gms.tasks.Task;

import e4.b0;
import e4.z_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.os.CancellationSignal;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.tasks.OnCompleteListener;

import k3.B_2;
import k3.D_2;

import m0.j0_2;

import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.android.datatransport.cct.internal.LogResponse;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.encoders.EncodingException;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;
import com.google.gson.internal.reflect.ReflectionHelper;
import kotlin.jvm.internal.Intrinsics;

// Shared callback holder: `kind` selects the behaviour, `payload` is the captured object.
public final class MultiCallback implements
        ActivityResultCallback, CallbackToFutureAdapter.Resolver, ComponentFactory, M0.c_2, OnCompleteListener, CancellationSignal.OnCancelListener,
        ObjectConstructor, SynchronizationGuard.CriticalSection, AWSIotMqttClientStatusCallback
{
   /**
    * Picks the branch in methods that switch; methods that do not switch ignore it.
    */
   public final int kind;
   /**
    * Its required type is fixed by the kind, or by which interface method is called.
    */
   public final Object payload;
   public MultiCallback(int kind, Object payload) { this.kind = kind; this.payload = payload; }

   /**
    * Java matches case labels regardless of where they are written, so kind 0 still reaches case 0
    * below the default; every kind other than 0 and 2 takes the HVAC branch.
    */
   @Override public void onActivityResult(Object result) {
      switch (kind) {
         case 2: {
            // Control_Settings: result of a started activity

            ActivityResult result2 = (ActivityResult) result;
            Intent dataIntent;
            // Only RESULT_OK is handled; any other result code, and a null data intent, leave the
            // screen as it is.
            switch (result2.getResultCode()) {
               case Activity.RESULT_OK:
                  dataIntent = result2.getData();
                  if (dataIntent != null) {
                     // ReturnToSelect is checked first, so an intent with both extras finishes the
                     // screen and its limits are not read; when absent, limit extras fall back to
                     // 40 and 100 and the enabled flag to false.
                     if (dataIntent.hasExtra("ReturnToSelect")) {
                        Intent returnIntent = new Intent();
                        ((Control_Settings) this.payload).setResult(Activity.RESULT_OK, returnIntent);
                        returnIntent.putExtra("ReturnToSelect", true);
                        ((Control_Settings) this.payload).finish();
                     } else if (dataIntent.hasExtra("NotifyLowLimit")) {
                        ((Control_Settings) this.payload).notifyLowLimit = dataIntent.getIntExtra("NotifyLowLimit", 40);
                        ((Control_Settings) this.payload).notifyHighLimit = dataIntent.getIntExtra("NotifyHighLimit", 100);
                        ((Control_Settings) this.payload).notifyEnabled = dataIntent.getBooleanExtra("NotifyEnabled", false);
                     }
                  }
               break;
            }

            return;
         }
         default: {
            // HVAC_Activity: result of a started activity

            ActivityResult result2 = (ActivityResult) result;
            Intent dataIntent;
            switch (result2.getResultCode()) {
               case Activity.RESULT_OK:
                  dataIntent = result2.getData();
                  if (dataIntent != null) {
                     // Same return path as Control_Settings, except this screen ends through
                     // finishWithResult rather than finish.
                     if (dataIntent.hasExtra("ReturnToSelect")) {
                        Intent returnIntent = new Intent();
                        ((HVAC_Activity) this.payload).setResult(Activity.RESULT_OK, returnIntent);
                        returnIntent.putExtra("ReturnToSelect", true);
                        ((HVAC_Activity) this.payload).finishWithResult();
                     } else {
                        dataIntent.hasExtra("NotifyLowLimit");
                     }
                  }
               break;
            }

            return;
         }
         case 0: {
            // ScanForDevicesActivity: result of a started activity
            ActivityResult result2 = (ActivityResult) result;
            // RESULT_OK hands the returned intent to addDevice, RESULT_CANCELED passes a cancel
            // result with an empty intent up, any other code sets no result, and in every case the
            // scan screen finishes afterward.
            switch (result2.getResultCode()) {
               case Activity.RESULT_OK:
                  ((ScanForDevicesActivity) this.payload).addDevice(result2.getData());
                  break;
               case Activity.RESULT_CANCELED:
                  ((ScanForDevicesActivity) this.payload).setResult(Activity.RESULT_CANCELED, new Intent());
                  break;
            }
            ((ScanForDevicesActivity) this.payload).finish();
            return;
         }
      }
   }

   /**
    * The payload must be a Context; a null or empty configuration name is rejected with
    * IllegalArgumentException before any helper is created.
    */
   @Override public M0.d_2 a(M0.b_2 configuration) {
      // opens the database in the no-backup directory
      Context context = (Context) this.payload;
      String name = configuration.b;
      H.d_2 callback = configuration.c;
      Intrinsics.checkNotNullParameter(callback, "callback");
      if (name == null || name.length() == 0) {
         throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
      }
      return new N0.j(context, name, callback, true, true);
   }

   /**
    * The payload must be the deferred value; the string returned is the tag
    * CallbackToFutureAdapter uses to describe the future, not the future's value.
    */
   @Override public Object attachCompleter(CallbackToFutureAdapter.Completer inputData) {
      // completes the future once the deferred value is done
      b0 deferred = (z_2) this.payload;
      B0.a_2 completion = new B0.a_2(inputData, 0, deferred);
      deferred.H(true, new e4.j(1, completion));
      return "Deferred.asListenableFuture";
   }

   /**
    * Kinds 8, 9 and 10 ignore the task's outcome and act only on their payload; kind 10 cancels
    * the scheduled future without interrupting it if it is already running.
    */
   @Override public void onComplete(Task result) {
      switch (kind) {
         case 8: {
            B_2.b((Intent) this.payload);
            return;
         }
         case 9: {
            ((D_2) this.payload).b.c(null);
            return;
         }
         case 10: {
            ((ScheduledFuture) this.payload).cancel(false);
            return;
         }
         default: {
            // Firebase FCM token handling
            MyFirebaseMessagingService messagingService = (MyFirebaseMessagingService) this.payload;
            // A failed token fetch is logged with its exception and nothing is broadcast, so
            // FBMS_TOKEN listeners only ever hear successes.
            if (!result.isSuccessful()) {
               Log.w("com.peltetix.android.easy_cool.AWS.MyFirebaseMessagingService", "Fetching FCM registration token failed", result.getException());
               return;
            } else {
               String token = (String) result.getResult();
               Log.d("com.peltetix.android.easy_cool.AWS.MyFirebaseMessagingService", token);
               // The same string serves as action and extra key, the broadcast goes through the
               // service's app context, and FBMS_TOKEN_MSG is OK whenever this branch sends.
               Intent intent = new Intent("FBMS_TOKEN");
               intent.putExtra("FBMS_TOKEN", token);
               intent.putExtra("FBMS_TOKEN_MSG", "OK");
               LocalBroadcastManager.getInstance(messagingService.app).sendBroadcast(intent);
               return;
            }
         }
      }
   }

   /**
    * Each kind is a critical-section body; the three store kinds run their SQL in one transaction
    * that commits only if setTransactionSuccessful is reached, so an exception rolls everything
    * back.
    */
   @Override public Object execute() {
      switch (kind) {
         case 17: {
            // reads the dropped-event counts
            m_2 store = (m_2) this.payload;
            i1.i_2 metricsBuilder = new i1.i_2();
            metricsBuilder.a = null;
            metricsBuilder.b = new ArrayList();
            metricsBuilder.c = null;
            metricsBuilder.d = "";
            HashMap map = new HashMap();

            SQLiteDatabase sqLiteDatabase = store.a();
            sqLiteDatabase.beginTransaction();
            try {
               ClientMetrics metrics = (ClientMetrics) m_2.o(sqLiteDatabase.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]),
                                      new A1.j(store, map, metricsBuilder, 2));
               // Commit is marked before the return; the finally still ends the transaction after
               // the return value is computed.
               sqLiteDatabase.setTransactionSuccessful();
               return metrics;
            } finally {
               sqLiteDatabase.endTransaction();
            }
         }
         case 18: {
            // deletes events older than the allowed age and records them as dropped
            m_2 store1 = (m_2) this.payload;
            long ts = store1.p.c();
            long maxAge = store1.r.d;
            // For example ts 10,000 and maxAge 3,000 give clearBelow 7,000: an event stamped 6,999
            // is dropped and one stamped 7,000 is kept, since the comparison is strict.
            long clearBelow = ts - maxAge;
            SQLiteDatabase sqLiteDatabase1 = store1.a();
            sqLiteDatabase1.beginTransaction();
            try {

               // Counts are taken per transport before the delete and inside the same transaction,
               // so the recorded totals cover exactly the rows the delete removes.
               Cursor cursor = sqLiteDatabase1.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", new String[] {
                       String.valueOf(clearBelow)
               });
               try {
                  while (cursor.moveToNext()) {
                     int eventDropCount = cursor.getInt(0);
                     String transportName = cursor.getString(1);
                     store1.i(eventDropCount, LogEventDropped.Reason.MESSAGE_TOO_OLD, transportName);
                  }
               } finally {
                  // The cursor is closed even if recording a count throws, before the exception
                  // rolls the transaction back.
                  cursor.close();
               }

               // The number of deleted rows is returned, boxed as an Integer.
               int releaseFirst = sqLiteDatabase1.delete("events", "timestamp_ms < ?", new String[] {String.valueOf(clearBelow) } );
               sqLiteDatabase1.setTransactionSuccessful();
               return releaseFirst;
            } finally {
               sqLiteDatabase1.endTransaction();
            }
         }
         case 19: {
            // clears the dropped-event counts and stamps the upload time
            m_2 store2 = (m_2) ((z1.h_2) this.payload).i;
            SQLiteDatabase sqLiteDatabase2 = store2.a();
            sqLiteDatabase2.beginTransaction();
            try {
               // Both statements share one transaction, so the counts are never cleared without
               // the upload time also being written; the time is concatenated into the SQL as a
               // plain number.
               SQLiteStatement compileStatement = sqLiteDatabase2.compileStatement("DELETE FROM log_event_dropped");
               compileStatement.execute();
               compileStatement = sqLiteDatabase2.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store2.p.c());
               compileStatement.execute();
               sqLiteDatabase2.setTransactionSuccessful();
            } finally {
               sqLiteDatabase2.endTransaction();
            }
            return null;
         }
         // Kinds 19 and this one return null; only 17 and 18 give the caller a value.
         default: {
            // forwards every event loaded from the store
            z1.i_2 holder = (z1.i_2) this.payload;
            Iterable<TransportContext> events = (Iterable<TransportContext>) ((m_2) holder.b).f(new A1.f_2(0));

            for (TransportContext transportContext : events) {
               holder.c.schedule(transportContext, 1, false);
            }
            return null;
         }
      }
   }

   /**
    * Ignores the container and returns the same payload instance on every call.
    */
   @Override public Object create(ComponentContainer input) {
      return this.payload;
   }

   /**
    * Kind 13 needs a Constructor payload; every other kind needs a Class.
    */
   @Override public Object construct() {
      switch (kind) {
         case 13: {
            // creates an instance through the no-args constructor
            Constructor constructor = (Constructor) this.payload;
            try {
               // A null argument array invokes the constructor with no arguments.
               return constructor.newInstance((Object[]) null);
            } catch (InstantiationException e) {
               throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e);
            } catch (InvocationTargetException e) {
               // The wrapper is unwrapped so the rethrown cause is the constructor's own
               // exception.
               throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e.getCause());
            } catch (IllegalAccessException e) {
               throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
            }
         }
         default: {
            // creates an instance without calling a constructor
            Class type = (Class) this.payload;
            try {
               // No constructor runs, so fields keep JVM defaults (null, 0, false) until something
               // sets them; any failure is rewrapped with the type's name.
               return UnsafeAllocator.INSTANCE.newInstance(type);
            } catch (Exception e) {
               throw new RuntimeException("Unable to create instance of " + type + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
            }
         }
      }
   }

   @Override public void onCancel() {
      ((j0_2) this.payload).a();
   }

   /**
    * A non-null throwable wins over any status; otherwise the status is matched by its string
    * form, Connecting and Reconnecting only log, and any other status such as ConnectionLost marks
    * the service disconnected and broadcasts false.
    */
   @Override public void onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus s, Throwable t) {
      // AWS IoT MQTT status
      IoT_Service iotService = (IoT_Service) this.payload;
      if (t != null) {
         // if there was a connection error
         iotService.connected = false;
         Intent intent = new Intent("IOT_CONNECTED_TO_PHONE");    // let the UI(s) know we're disconnected
         intent.putExtra("connected", false);
         LocalBroadcastManager.getInstance(iotService).sendBroadcast(intent);
      } else if (String.valueOf(s).equals("Connected")) { // if the status is "Connected"...
         iotService.connected = true;
         Intent intent = new Intent("IOT_CONNECTED_TO_PHONE");    // let the UI know we're connected...
         intent.putExtra("connected", true);
         LocalBroadcastManager.getInstance(iotService).sendBroadcast(intent);
      } else if (String.valueOf(s).equals("Connecting")) { // if we are connecting...
         Log.d("com.peltetix.android.easy_cool.AWS.IoT_Service", "Status = " + s.name());
      } else if (String.valueOf(s).equals("Reconnecting")) { // if we are reconnecting...
         Log.d("com.peltetix.android.easy_cool.AWS.IoT_Service", "Status = " + s.name());
      } else {    // default message if not connected
         Intent intent = new Intent("IOT_CONNECTED_TO_PHONE");
         iotService.connected = false;
         intent.putExtra("connected", false);
         LocalBroadcastManager.getInstance(iotService).sendBroadcast(intent);
      }
   }

   /**
    * The payload supplies the read timeout and the encoder; the result carries the HTTP code, an
    * optional redirect URL and a wait time, with encoding failures mapped to 400 and unreachable
    * hosts to 500.
    */
   public r1.b_2 postRequest(i1.m_2 request) throws IOException {
      // POSTs the gzipped JSON request and maps the HTTP result to a response
      r1.c_2 backend = (r1.c_2) this.payload;
      URL url = (URL) request.p;
      String tag = "TRuntime.".concat("CctTransportBackend");
      if (Log.isLoggable(tag, Log.INFO)) {
         String sourceMessage = String.format("Making request to: %s", url);
         Log.i(tag, sourceMessage);
      }
      HttpURLConnection openConnection = (HttpURLConnection) url.openConnection();
      // Redirects are not followed automatically, so 301, 302 and 307 come back below with their
      // Location header.
      openConnection.setConnectTimeout(30000);
      openConnection.setReadTimeout(backend.g);
      openConnection.setDoOutput(true);
      openConnection.setInstanceFollowRedirects(false);
      openConnection.setRequestMethod("POST");
      openConnection.setRequestProperty("User-Agent", "datatransport/" + "3.1.9" + " android/");
      openConnection.setRequestProperty("Content-Encoding", "gzip");
      openConnection.setRequestProperty("Content-Type", "application/json");
      openConnection.setRequestProperty("Accept-Encoding", "gzip");
      String apiKey = (String) request.r;
      // The API key header is sent only when the request carries one.
      if (apiKey != null) {
         openConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
      }
      // Each stream is closed on both the normal and the error path, and a close failure is
      // attached as suppressed to the original error, like try-with-resources.
      try {
         OutputStream outputStream = openConnection.getOutputStream();
         try {
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
            try {
               n3.c_2 encoderHolder = backend.a;
               BatchedLogRequest batchedRequest = (BatchedLogRequest) request.q;
               BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
               Z2.d_2 encoderConfig = (Z2.d_2) encoderHolder.p;
               Z2.e_2 jsonWriter = new Z2.e_2(bufferedWriter, encoderConfig.a, encoderConfig.b, encoderConfig.c, encoderConfig.d);
               jsonWriter.f(batchedRequest);
               jsonWriter.h();
               jsonWriter.b.flush();
            } catch (Throwable writeError) {
               try {
                  gZIPOutputStream.close();
               } catch (Throwable closeError) {
                  writeError.addSuppressed(closeError);
               }
               throw writeError;
            }
            // Closing the gzip stream writes its trailer, so it has to close before the
            // connection's output stream.
            gZIPOutputStream.close();
         } catch (Throwable streamError) {
            if (outputStream != null) {
               try {
                  outputStream.close();
               } catch (Throwable closeError) {
                  streamError.addSuppressed(closeError);
               }
            }
            throw streamError;
         }
         if (outputStream != null) {
            outputStream.close();
         }
      } catch (EncodingException e) {
         Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e);
         return new r1.b_2(400, null, 0L);
      } catch (ConnectException | UnknownHostException e) {
         Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e);
         return new r1.b_2(500, null, 0L);
      } catch (IOException e) {
         Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e);
         return new r1.b_2(400, null, 0L);
      }

      int responseCode = openConnection.getResponseCode();
      String tag2 = "TRuntime.".concat("CctTransportBackend");
      if (Log.isLoggable(tag2, Log.INFO)) {
         String sourceMessage2 = String.format("Status Code: %d", responseCode);
         Log.i(tag2, sourceMessage2);
      }
      Logging.d("CctTransportBackend", "Content-Type: %s", openConnection.getHeaderField("Content-Type"));
      Logging.d("CctTransportBackend", "Content-Encoding: %s", openConnection.getHeaderField("Content-Encoding"));
      // Redirect codes skip the body and return the Location header as a URL with zero wait; other
      // non-200 codes return no URL and zero wait; only 200 reads the body.
      if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
         if (responseCode != 200) {
            return new r1.b_2(responseCode, null, 0L);
         }
         InputStream inputStream = openConnection.getInputStream();
         r1.b_2 response;
         try {
            // The body is gunzipped only when the server labels it gzip, even though gzip was
            // requested.
            InputStream gZIPInputStream = "gzip".equals(openConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
            try {
               LogResponse logResponse = LogResponse.fromJson(new BufferedReader(new InputStreamReader(gZIPInputStream)));
               // On 200 the wait time parsed from the response body becomes the third value of the
               // result.
               response = new r1.b_2(responseCode, null, logResponse.getNextRequestWaitMillis());
            } catch (Throwable readError) {
               if (gZIPInputStream != null) {
                  try {
                     gZIPInputStream.close();
                  } catch (Throwable closeError) {
                     readError.addSuppressed(closeError);
                  }
               }
               throw readError;
            }
            if (gZIPInputStream != null) {
               gZIPInputStream.close();
            }
         } catch (Throwable inputError) {
            if (inputStream != null) {
               try {
                  inputStream.close();
               } catch (Throwable closeError) {
                  inputError.addSuppressed(closeError);
               }
            }
            throw inputError;
         }
         if (inputStream != null) {
            inputStream.close();
         }
         return response;
      }
      String headerField = openConnection.getHeaderField("Location");
      return new r1.b_2(responseCode, new URL(headerField), 0L);
   }
}
