package com.drabebex.game.service;

/**
 * Remote control of background music. Every method may throw RemoteException when the binder call
 * to the service fails.
 */
public interface IAudioService extends android.os.IInterface {

    public abstract void startSound() throws android.os.RemoteException;

    public abstract void setMusic(java.lang.String music) throws android.os.RemoteException;

    public abstract void setContinueFlag(boolean continueFlag) throws android.os.RemoteException;

    public abstract void addMusic(java.lang.String music) throws android.os.RemoteException;

    public abstract boolean isContinueFlag() throws android.os.RemoteException;

    public abstract void stopSound() throws android.os.RemoteException;

    public abstract void pauseSound() throws android.os.RemoteException;

    public abstract void restartSound() throws android.os.RemoteException;

    public abstract boolean isPlaying() throws android.os.RemoteException;

    public abstract void saveVolume() throws android.os.RemoteException;

    public abstract void muteVolume() throws android.os.RemoteException;

    public abstract boolean isBound() throws android.os.RemoteException;

    /**
     * Makes the next pauseSound call do nothing, once. See AudioServiceImpl.pauseCancel.
     */
    public abstract void cancelPause() throws android.os.RemoteException;

}
