/* Stand-in for the maker's native libSSLEncrypt: an empty library so that MyApp's
   System.loadLibrary("SSLEncrypt") loads. The crypto itself is the Java stand-in
   stubs/java/com/galrero/mhdcx/data/SSLEncrypt.java. */
int ssl_encrypt_stand_in = 1;
