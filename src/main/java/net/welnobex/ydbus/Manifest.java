package net.welnobex.ydbus;

public final class Manifest {
   public static final class permission {
      /**
       * Permission name is prefixed with the app package net.welnobex.ydbus.
       */
      public static final String JPUSH_MESSAGE = "net.welnobex.ydbus.permission.JPUSH_MESSAGE";
   }
}
