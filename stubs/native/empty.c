/* Stand-in for the three native libraries that hlcvImage.main checks for and loads
   (libhlcwam.so, libhlctable.so, libXKSAPI.so). It holds no code: all behaviour is in Java. */
