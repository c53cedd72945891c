/*
 * Gathers string pairs into one static JSON object shared by all callers, which getDictionary
 * returns as JSON text.
 */
package org.elteren.user.entity.result;

import net.sf.json.JSONObject;

public final class Dictionary {
  private static JSONObject dictionary = new JSONObject();

  public static void add( String key, String value ){
    dictionary.put( key, value );
  }

  public static String genKey( String key ){
    // Example: "user.name" becomes "user_name"; the escape makes the regex match a literal dot.
    return key.replaceAll( "\\.", "_" );
  }

  public static String getDictionary(){
    return dictionary.toString();
  }
}
