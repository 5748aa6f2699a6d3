/*
 * Stands in for an IAudioService that lives behind a remote IBinder, turning each interface call
 * into one synchronous binder transaction. Each method obtains a request Parcel and a reply Parcel
 * and writes the interface descriptor and any argument. It then sends the call under the matching
 * Stub transaction code, rethrows any exception the far side recorded, reads a result if there is
 * one, and recycles both parcels. The descriptor string, the code and the order of the written
 * values must match what Stub.onTransact reads, or the call is rejected or misread.
 */
package com.drabebex.game.service;

import android.os.IBinder;

final class AudioServiceProxy implements IAudioService {

    /**
     * Binder of the far side, as passed to Stub.asInterface; asBinder also returns it so the
     * framework can identify the connection.
     */
    private IBinder remote;

    AudioServiceProxy(IBinder remote) {
        super();

        this.remote = remote;
    }

    @Override
    public final android.os.IBinder asBinder() {
        return remote;
    }

    @Override
    public final void startSound() throws android.os.RemoteException {

        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            // The token lets enforceInterface on the receiving side check that both ends speak the
            // same interface before any argument is read.
            _data.writeInterfaceToken("com.drabebex.game.service.IAudioService");
            // Flag 0 makes transact block until the service has run startSound and filled the
            // reply.
            remote.transact(IAudioService.Stub.TRANSACTION_startSound, _data, _reply, 0);
            // Rethrows on this side an exception the service wrote into the reply; on success the
            // reply holds only the no-exception marker.
            _reply.readException();

        } finally {
            // Recycling in finally returns both parcels to the shared pool even when transact or
            // readException throws.
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void setMusic(java.lang.String music) throws android.os.RemoteException {

        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.drabebex.game.service.IAudioService");
            // A String, possibly null, is written after the token, the order in which onTransact
            // reads it for setMusic.
            _data.writeString(music);
            remote.transact(IAudioService.Stub.TRANSACTION_setMusic, _data, _reply, 0);
            _reply.readException();

        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void setContinueFlag(boolean continueFlag) throws android.os.RemoteException {

        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.drabebex.game.service.IAudioService");
            // A boolean travels as an int here, so true is sent as 1 and false as 0; the stub
            // turns any non-zero int back into true.
            _data.writeInt(continueFlag ? 1 : 0);
            remote.transact(IAudioService.Stub.TRANSACTION_setContinueFlag, _data, _reply, 0);
            _reply.readException();

        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void addMusic(java.lang.String music) throws android.os.RemoteException {

        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.drabebex.game.service.IAudioService");
            // Same layout as setMusic, but sent under the addMusic code so the service pushes the
            // track instead of replacing the list.
            _data.writeString(music);
            remote.transact(IAudioService.Stub.TRANSACTION_addMusic, _data, _reply, 0);
            _reply.readException();

        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final boolean isContinueFlag() throws android.os.RemoteException {
        boolean _result;
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.drabebex.game.service.IAudioService");
            remote.transact(IAudioService.Stub.TRANSACTION_isContinueFlag, _data, _reply, 0);
            _reply.readException();
            // Reads the int the stub wrote after the no-exception marker; any non-zero value
            // counts as true.
            _result = (0 != _reply.readInt());

        } finally {
            _reply.recycle();
            _data.recycle();
        }
        // The flag read here is the one that makes pauseSound leave the music playing.
        return _result;
    }

    @Override
    public final void stopSound() throws android.os.RemoteException {

        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.drabebex.game.service.IAudioService");
            remote.transact(IAudioService.Stub.TRANSACTION_stopSound, _data, _reply, 0);
            _reply.readException();

        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void pauseSound() throws android.os.RemoteException {

        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.drabebex.game.service.IAudioService");
            remote.transact(IAudioService.Stub.TRANSACTION_pauseSound, _data, _reply, 0);
            _reply.readException();

        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void restartSound() throws android.os.RemoteException {

        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.drabebex.game.service.IAudioService");
            remote.transact(IAudioService.Stub.TRANSACTION_restartSound, _data, _reply, 0);
            _reply.readException();

        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final boolean isPlaying() throws android.os.RemoteException {
        boolean _result;
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.drabebex.game.service.IAudioService");
            remote.transact(IAudioService.Stub.TRANSACTION_isPlaying, _data, _reply, 0);
            _reply.readException();
              // Reports the player state in the service's process, which is false there when it
              // has no player.
              _result = (0 != _reply.readInt());

        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public final void saveVolume() throws android.os.RemoteException {

        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.drabebex.game.service.IAudioService");
            // There are no arguments and no result, so the reply only carries the exception
            // status.
            remote.transact(IAudioService.Stub.TRANSACTION_saveVolume, _data, _reply, 0);
            _reply.readException();

        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void muteVolume() throws android.os.RemoteException {

        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.drabebex.game.service.IAudioService");
            // Muting runs on the service's AudioManager, so it sets the music stream volume itself
            // to 0, not only this client's playback.
            remote.transact(IAudioService.Stub.TRANSACTION_muteVolume, _data, _reply, 0);
            _reply.readException();

        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final boolean isBound() throws android.os.RemoteException {

        boolean _result;
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.drabebex.game.service.IAudioService");
            remote.transact(IAudioService.Stub.TRANSACTION_isBound, _data, _reply, 0);
            _reply.readException();
              // The answer is the service's bound field, true between a matching onBind and the
              // next onUnbind.
              _result = (0 != _reply.readInt());

        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public final void cancelPause() throws android.os.RemoteException {

        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.drabebex.game.service.IAudioService");
            // cancelPause only sets a flag on the service; it takes effect at the next pauseSound
            // call.
            remote.transact(IAudioService.Stub.TRANSACTION_cancelPause, _data, _reply, 0);
            _reply.readException();

        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
