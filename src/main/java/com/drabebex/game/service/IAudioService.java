/*
 * Defines the binder contract for controlling game music, with an abstract Stub base for the
 * service side. A client passes the IBinder it got from binding to Stub.asInterface. In the
 * service's own process this yields the Stub subclass itself, so calls are plain method calls;
 * otherwise it yields an AudioServiceProxy that marshals each call. On the receiving side
 * onTransact switches on the transaction code, checks the interface descriptor, reads the
 * arguments, calls the matching abstract method and writes the result. The descriptor string and
 * the thirteen transaction codes form the wire format that both sides must share.
 */
package com.drabebex.game.service;

public interface IAudioService extends android.os.IInterface {

    public abstract void startSound() throws android.os.RemoteException;

    /**
     * Replaces all queued tracks with this one URI string and starts it.
     */
    public abstract void setMusic(java.lang.String music) throws android.os.RemoteException;

    public abstract void setContinueFlag(boolean continueFlag) throws android.os.RemoteException;

    /**
     * Pushes a track over the current one without removing it, so the earlier track is back on top
     * once stopSound pops this one.
     */
    public abstract void addMusic(java.lang.String music) throws android.os.RemoteException;

    public abstract boolean isContinueFlag() throws android.os.RemoteException;

    /**
     * Stops and resets the player and pops the top track; it does not start the one below.
     */
    public abstract void stopSound() throws android.os.RemoteException;

    public abstract void pauseSound() throws android.os.RemoteException;

    public abstract void restartSound() throws android.os.RemoteException;

    public abstract boolean isPlaying() throws android.os.RemoteException;

    public abstract void saveVolume() throws android.os.RemoteException;

    public abstract void muteVolume() throws android.os.RemoteException;

    public abstract boolean isBound() throws android.os.RemoteException;

    /**
     * Makes the next pauseSound call do nothing; it does not stack, so several calls still skip
     * only one pause.
     */
    public abstract void cancelPause() throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements IAudioService {

        /**
         * Codes start at FIRST_CALL_TRANSACTION, the first code free for interface calls. Their
         * numbering follows neither the method order above nor name order, but proxy and stub only
         * need to use the same constants.
         */
        static final int TRANSACTION_isPlaying = (android.os.IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_isBound = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_saveVolume = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_muteVolume = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_cancelPause = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_startSound = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_stopSound = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_pauseSound = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_restartSound = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_setMusic = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_addMusic = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_isContinueFlag = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_setContinueFlag = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);

        public Stub() {
            // Registering this object under the descriptor is what lets queryLocalInterface in
            // asInterface find it when client and service share a process.
            this.attachInterface(this, "com.drabebex.game.service.IAudioService");
        }

        public static com.drabebex.game.service.IAudioService asInterface(android.os.IBinder obj) {
            // A null binder yields null, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface("com.drabebex.game.service.IAudioService");
            // Same process: the Stub itself is returned, so no parceling happens and calls run on
            // the caller's thread.
            if (((iin != null) && (iin instanceof com.drabebex.game.service.IAudioService))) {
                return ((com.drabebex.game.service.IAudioService) iin);
            }
            // Another process: every call goes through AudioServiceProxy and a binder transaction.
            return new com.drabebex.game.service.AudioServiceProxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query with the same string used in the
                    // tokens.
                    reply.writeString("com.drabebex.game.service.IAudioService");
                    return true;
                }
                case TRANSACTION_isPlaying: {
                    // enforceInterface reads the token the proxy wrote and throws
                    // SecurityException if it names another interface.
                    data.enforceInterface("com.drabebex.game.service.IAudioService");
                    boolean result = this.isPlaying();
                    // The no-exception marker goes first because the proxy's readException reads
                    // it before the result.
                    reply.writeNoException();
                    reply.writeInt(((result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isBound: {
                    data.enforceInterface("com.drabebex.game.service.IAudioService");
                    boolean result = this.isBound();
                    reply.writeNoException();
                    reply.writeInt(((result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_saveVolume: {
                    data.enforceInterface("com.drabebex.game.service.IAudioService");
                    this.saveVolume();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_muteVolume: {
                    data.enforceInterface("com.drabebex.game.service.IAudioService");
                    this.muteVolume();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelPause: {
                    data.enforceInterface("com.drabebex.game.service.IAudioService");
                    this.cancelPause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startSound: {
                    data.enforceInterface("com.drabebex.game.service.IAudioService");
                    this.startSound();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopSound: {
                    data.enforceInterface("com.drabebex.game.service.IAudioService");
                    this.stopSound();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pauseSound: {
                    data.enforceInterface("com.drabebex.game.service.IAudioService");
                    this.pauseSound();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_restartSound: {
                    data.enforceInterface("com.drabebex.game.service.IAudioService");
                    this.restartSound();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMusic: {
                    data.enforceInterface("com.drabebex.game.service.IAudioService");
                    java.lang.String _arg0;
                    // Arguments are read in the order the proxy wrote them; here the single String
                    // follows the token.
                    _arg0 = data.readString();
                    this.setMusic(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addMusic: {
                    data.enforceInterface("com.drabebex.game.service.IAudioService");
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.addMusic(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isContinueFlag: {
                    data.enforceInterface("com.drabebex.game.service.IAudioService");
                    boolean result = this.isContinueFlag();
                    reply.writeNoException();
                    reply.writeInt(((result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_setContinueFlag: {
                    data.enforceInterface("com.drabebex.game.service.IAudioService");
                    boolean _arg0;
                    // Any non-zero int becomes true, matching the 1 or 0 the proxy writes.
                    _arg0 = (0 != data.readInt());
                    this.setContinueFlag(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed fall through to Binder's own handling, which covers the framework's
            // special codes.
            return super.onTransact(code, data, reply, flags);
        }


    }
}
