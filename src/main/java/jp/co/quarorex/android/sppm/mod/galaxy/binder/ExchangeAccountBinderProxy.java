/*
 * Forwards account operations to a remote binder object and returns each answer as a result
 * object. Each method writes the interface name and its arguments into a pooled Parcel. It then
 * sends the parcel synchronously under its own transaction code and reads the reply in two fixed
 * steps: the exception status first, then a presence flag and the result type's CREATOR. mRemote,
 * set once in the constructor, is the only per-instance state, and asBinder returns it. Parcel
 * fields carry no names, so the order of the writes in each method is the contract with the
 * receiving side.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import jp.co.quarorex.android.sppm.mod.galaxy.result.AccountArrayResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.AccountResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.LongResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.StringResult;

// Client-side proxy: marshals each call into a Parcel and sends it to the remote binder,
// falling back to the stub's default implementation when the transaction is not handled.
class ExchangeAccountBinderProxy implements ExchangeAccountBinder {
  public static jp.co.quarorex.android.sppm.mod.galaxy.binder.ExchangeAccountBinder sDefaultImpl;
  /**
   * Assigned only in the constructor, so every transaction of one proxy goes to the same remote
   * object.
   */
  private IBinder mRemote;

  /**
   * Stores the remote binder without a null check; a null would first show up as a
   * NullPointerException when a call reaches transact.
   */
  ExchangeAccountBinderProxy(IBinder remote) {
    mRemote = remote;
  }

  /**
   * Takes no arguments, so the request holds only the interface name; code 6 selects this call.
   * Across this class the codes run from 1 to 24 and no two methods share one, so a new method
   * needs an unused code that the receiving side's dispatch also maps.
   */
  @Override
  public StringResult getToken() throws RemoteException {
    // Both parcels come from the system pool and go back to it in the finally block. That block
    // runs on every exit path, including the early return to the default implementation and a
    // RemoteException thrown by transact.
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    jp.co.quarorex.android.sppm.mod.galaxy.result.StringResult _result;
    try {
      // Written first so that a receiver calling enforceInterface can reject a parcel meant for
      // another interface; every request in this class opens with this same string.
      _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder");
      // Flags 0 makes this a blocking two-way call, so the reply is filled before transact
      // returns. transact returns false when the remote side does not handle the code.
      if (!mRemote.transact(6, _data, _reply, 0)) {
        // The default is looked up on each unhandled call rather than cached, so setting or
        // replacing it takes effect on the next such call.
        ExchangeAccountBinder _skelImpl = ExchangeAccountBinderStub.getDefault();
        // With no default set, execution carries on and reads the reply as if the call had been
        // handled; an empty reply reads as no exception and a zero flag, so the method returns
        // null.
        if (_skelImpl != null) return _skelImpl.getToken();
      }
      // Must come before any result data because the reply starts with a status; a nonzero status
      // is rethrown here in the caller's thread, and the rest of the reply is left unread.
      _reply.readException();
      // A nonzero int means a StringResult follows; zero means the remote side returned null. For
      // example, a reply holding status 0 and flag 0 yields null without calling the CREATOR.
      if ((0!=_reply.readInt())) {
        // The CREATOR reads the result's fields in the order that type writes them, consuming the
        // rest of the reply.
        _result = jp.co.quarorex.android.sppm.mod.galaxy.result.StringResult.CREATOR.createFromParcel(_reply);
      }
      else {
        _result = null;
      }
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Sends one long after the interface name under code 3; getAccount(42) sends the interface name
   * followed by the 8-byte value 42. A zero reply flag returns null, so callers must handle a null
   * AccountResult.
   */
  @Override
  public AccountResult getAccount(long user_id) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    jp.co.quarorex.android.sppm.mod.galaxy.result.AccountResult _result;
    try {
      _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder");
      _data.writeLong(user_id);
      if (!mRemote.transact(3, _data, _reply, 0)) {
        ExchangeAccountBinder _skelImpl = ExchangeAccountBinderStub.getDefault();
        if (_skelImpl != null) return _skelImpl.getAccount(user_id);
      }
      _reply.readException();
      if ((0!=_reply.readInt())) {
        _result = jp.co.quarorex.android.sppm.mod.galaxy.result.AccountResult.CREATOR.createFromParcel(_reply);
      }
      else {
        _result = null;
      }
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Like getToken, it writes only the interface name, here under code 5; the whole array comes
   * back as a single AccountArrayResult built by its CREATOR, or as null when the flag is zero.
   */
  @Override
  public AccountArrayResult getAccounts() throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    jp.co.quarorex.android.sppm.mod.galaxy.result.AccountArrayResult _result;
    try {
      _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder");
      if (!mRemote.transact(5, _data, _reply, 0)) {
        ExchangeAccountBinder _skelImpl = ExchangeAccountBinderStub.getDefault();
        if (_skelImpl != null) return _skelImpl.getAccounts();
      }
      _reply.readException();
      if ((0!=_reply.readInt())) {
        _result = jp.co.quarorex.android.sppm.mod.galaxy.result.AccountArrayResult.CREATOR.createFromParcel(_reply);
      }
      else {
        _result = null;
      }
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Writes five strings in parameter order under code 1. Parcel.writeString accepts null and marks
   * it with length -1, so any argument may be null and is read back as null in the same slot.
   */
  @Override
  public LongResult registerAccount(String userid, String nickname, String password, String token, String old_userid) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    jp.co.quarorex.android.sppm.mod.galaxy.result.LongResult _result;
    try {
      _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder");
      // These five writes must keep their order. Swapping two of them, say userid and old_userid,
      // still gives a well-formed parcel, but each value would land in the other's parameter with
      // no error raised.
      _data.writeString(userid);
      _data.writeString(nickname);
      _data.writeString(password);
      _data.writeString(token);
      _data.writeString(old_userid);
      if (!mRemote.transact(1, _data, _reply, 0)) {
        ExchangeAccountBinder _skelImpl = ExchangeAccountBinderStub.getDefault();
        if (_skelImpl != null) return _skelImpl.registerAccount(userid, nickname, password, token, old_userid);
      }
      _reply.readException();
      if ((0!=_reply.readInt())) {
        _result = jp.co.quarorex.android.sppm.mod.galaxy.result.LongResult.CREATOR.createFromParcel(_reply);
      }
      else {
        _result = null;
      }
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Uses the same string encoding as registerAccount, with only nickname, password and token,
   * under code 4; it sends no user id, and the LongResult is read with the usual flag-then-CREATOR
   * steps.
   */
  @Override
  public LongResult createAccount(String nickname, String password, String token) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    jp.co.quarorex.android.sppm.mod.galaxy.result.LongResult _result;
    try {
      _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder");
      _data.writeString(nickname);
      _data.writeString(password);
      _data.writeString(token);
      if (!mRemote.transact(4, _data, _reply, 0)) {
        ExchangeAccountBinder _skelImpl = ExchangeAccountBinderStub.getDefault();
        if (_skelImpl != null) return _skelImpl.createAccount(nickname, password, token);
      }
      _reply.readException();
      if ((0!=_reply.readInt())) {
        _result = jp.co.quarorex.android.sppm.mod.galaxy.result.LongResult.CREATOR.createFromParcel(_reply);
      }
      else {
        _result = null;
      }
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Carries only user_id, under code 2. checkAccount, removeAccount, deleteAccount and
   * confirmAccount send byte-identical requests for the same id; only their codes (2, 7, 8 and 14)
   * tell them apart.
   */
  @Override
  public BooleanResult checkAccount(long user_id) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult _result;
    try {
      _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder");
      _data.writeLong(user_id);
      if (!mRemote.transact(2, _data, _reply, 0)) {
        ExchangeAccountBinder _skelImpl = ExchangeAccountBinderStub.getDefault();
        if (_skelImpl != null) return _skelImpl.checkAccount(user_id);
      }
      _reply.readException();
      if ((0!=_reply.readInt())) {
        _result = jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult.CREATOR.createFromParcel(_reply);
      }
      else {
        _result = null;
      }
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 7; the request bytes match deleteAccount's, which uses code 8, so swapping these two
   * codes would run the other operation with no error on either side.
   */
  @Override
  public BooleanResult removeAccount(long user_id) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult _result;
    try {
      _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder");
      _data.writeLong(user_id);
      if (!mRemote.transact(7, _data, _reply, 0)) {
        ExchangeAccountBinder _skelImpl = ExchangeAccountBinderStub.getDefault();
        if (_skelImpl != null) return _skelImpl.removeAccount(user_id);
      }
      _reply.readException();
      if ((0!=_reply.readInt())) {
        _result = jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult.CREATOR.createFromParcel(_reply);
      }
      else {
        _result = null;
      }
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 8, with the same long-only layout as removeAccount.
   */
  @Override
  public BooleanResult deleteAccount(long user_id) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult _result;
    try {
      _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder");
      _data.writeLong(user_id);
      if (!mRemote.transact(8, _data, _reply, 0)) {
        ExchangeAccountBinder _skelImpl = ExchangeAccountBinderStub.getDefault();
        if (_skelImpl != null) return _skelImpl.deleteAccount(user_id);
      }
      _reply.readException();
      if ((0!=_reply.readInt())) {
        _result = jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult.CREATOR.createFromParcel(_reply);
      }
      else {
        _result = null;
      }
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Takes no arguments, under code 10; it returns an ExceptionResult rather than a BooleanResult,
   * read with the same flag-then-CREATOR steps.
   */
  @Override
  public ExceptionResult logout() throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult _result;
    try {
      _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder");
      if (!mRemote.transact(10, _data, _reply, 0)) {
        ExchangeAccountBinder _skelImpl = ExchangeAccountBinderStub.getDefault();
        if (_skelImpl != null) return _skelImpl.logout();
      }
      _reply.readException();
      if ((0!=_reply.readInt())) {
        _result = jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult.CREATOR.createFromParcel(_reply);
      }
      else {
        _result = null;
      }
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Sends four strings under code 9. eventtime travels as a String, so no date parsing or
   * formatting happens here and the receiver gets the caller's text unchanged.
   */
  @Override
  public ExceptionResult submitReport(String screen, String level, String eventtime, String log) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult _result;
    try {
      _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder");
      _data.writeString(screen);
      _data.writeString(level);
      _data.writeString(eventtime);
      _data.writeString(log);
      if (!mRemote.transact(9, _data, _reply, 0)) {
        ExchangeAccountBinder _skelImpl = ExchangeAccountBinderStub.getDefault();
        if (_skelImpl != null) return _skelImpl.submitReport(screen, level, eventtime, log);
      }
      _reply.readException();
      if ((0!=_reply.readInt())) {
        _result = jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult.CREATOR.createFromParcel(_reply);
      }
      else {
        _result = null;
      }
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * The boolean is sent as an int (1 for true, 0 for false) written before user_id;
   * setVisible(true, 7) sends int 1 then long 7 under code 11.
   */
  @Override
  public BooleanResult setVisible(boolean is_visible, long user_id) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult _result;
    try {
      _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder");
      _data.writeInt(((is_visible)?(1):(0)));
      _data.writeLong(user_id);
      if (!mRemote.transact(11, _data, _reply, 0)) {
        ExchangeAccountBinder _skelImpl = ExchangeAccountBinderStub.getDefault();
        if (_skelImpl != null) return _skelImpl.setVisible(is_visible, user_id);
      }
      _reply.readException();
      if ((0!=_reply.readInt())) {
        _result = jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult.CREATOR.createFromParcel(_reply);
      }
      else {
        _result = null;
      }
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 20; setNotify(7, false) sends long 7 then int 0.
   */
  @Override
  public BooleanResult setNotify(long user_id, boolean is_notify) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult _result;
    try {
      _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder");
      // Here user_id comes first and the flag second, following the parameter order. This is the
      // reverse of setVisible, and the stub's reads for code 20 depend on it.
      _data.writeLong(user_id);
      _data.writeInt(((is_notify)?(1):(0)));
      if (!mRemote.transact(20, _data, _reply, 0)) {
        ExchangeAccountBinder _skelImpl = ExchangeAccountBinderStub.getDefault();
        if (_skelImpl != null) return _skelImpl.setNotify(user_id, is_notify);
      }
      _reply.readException();
      if ((0!=_reply.readInt())) {
        _result = jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult.CREATOR.createFromParcel(_reply);
      }
      else {
        _result = null;
      }
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 14, carrying only user_id, like checkAccount.
   */
  @Override
  public BooleanResult confirmAccount(long user_id) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult _result;
    try {
      _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder");
      _data.writeLong(user_id);
      if (!mRemote.transact(14, _data, _reply, 0)) {
        ExchangeAccountBinder _skelImpl = ExchangeAccountBinderStub.getDefault();
        if (_skelImpl != null) return _skelImpl.confirmAccount(user_id);
      }
      _reply.readException();
      if ((0!=_reply.readInt())) {
        _result = jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult.CREATOR.createFromParcel(_reply);
      }
      else {
        _result = null;
      }
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 15. writeByteArray stores the length and then the bytes, and writes -1 for a null array,
   * so null and an empty array stay distinct on the receiving side. The whole array travels in one
   * transaction, so a payload too large for the binder buffer fails inside transact.
   */
  @Override
  public ExceptionResult uploadData(byte[] data, String backup_id, long user_id) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult _result;
    try {
      _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder");
      // The array goes first, then backup_id, then user_id; the reads on the other side must
      // follow this order.
      _data.writeByteArray(data);
      _data.writeString(backup_id);
      _data.writeLong(user_id);
      if (!mRemote.transact(15, _data, _reply, 0)) {
        ExchangeAccountBinder _skelImpl = ExchangeAccountBinderStub.getDefault();
        if (_skelImpl != null) return _skelImpl.uploadData(data, backup_id, user_id);
      }
      _reply.readException();
      if ((0!=_reply.readInt())) {
        _result = jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult.CREATOR.createFromParcel(_reply);
      }
      else {
        _result = null;
      }
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Sends the string first and then the long, under code 12; verifyCode (17) and updateSecret (22)
   * use the same string-then-long layout.
   */
  @Override
  public BooleanResult renameAccount(String nickname, long user_id) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult _result;
    try {
      _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder");
      _data.writeString(nickname);
      _data.writeLong(user_id);
      if (!mRemote.transact(12, _data, _reply, 0)) {
        ExchangeAccountBinder _skelImpl = ExchangeAccountBinderStub.getDefault();
        if (_skelImpl != null) return _skelImpl.renameAccount(nickname, user_id);
      }
      _reply.readException();
      if ((0!=_reply.readInt())) {
        _result = jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult.CREATOR.createFromParcel(_reply);
      }
      else {
        _result = null;
      }
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Code 21, using the same int-then-long layout as setVisible, with the boolean mapped to 1 or 0.
   */
  @Override
  public BooleanResult setEnabled(boolean is_enabled, long user_id) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult _result;
    try {
      _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder");
      _data.writeInt(((is_enabled)?(1):(0)));
      _data.writeLong(user_id);
      if (!mRemote.transact(21, _data, _reply, 0)) {
        ExchangeAccountBinder _skelImpl = ExchangeAccountBinderStub.getDefault();
        if (_skelImpl != null) return _skelImpl.setEnabled(is_enabled, user_id);
      }
      _reply.readException();
      if ((0!=_reply.readInt())) {
        _result = jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult.CREATOR.createFromParcel(_reply);
      }
      else {
        _result = null;
      }
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Same layout as setEnabled; code 13 alone selects this call.
   */
  @Override
  public BooleanResult setSynced(boolean is_synced, long user_id) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult _result;
    try {
      _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder");
      _data.writeInt(((is_synced)?(1):(0)));
      _data.writeLong(user_id);
      if (!mRemote.transact(13, _data, _reply, 0)) {
        ExchangeAccountBinder _skelImpl = ExchangeAccountBinderStub.getDefault();
        if (_skelImpl != null) return _skelImpl.setSynced(is_synced, user_id);
      }
      _reply.readException();
      if ((0!=_reply.readInt())) {
        _result = jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult.CREATOR.createFromParcel(_reply);
      }
      else {
        _result = null;
      }
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * The string parameter named code is unrelated to transaction code 17, which selects this
   * method; the string is sent unchanged, followed by user_id.
   */
  @Override
  public BooleanResult verifyCode(String code, long user_id) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult _result;
    try {
      _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder");
      _data.writeString(code);
      _data.writeLong(user_id);
      if (!mRemote.transact(17, _data, _reply, 0)) {
        ExchangeAccountBinder _skelImpl = ExchangeAccountBinderStub.getDefault();
        if (_skelImpl != null) return _skelImpl.verifyCode(code, user_id);
      }
      _reply.readException();
      if ((0!=_reply.readInt())) {
        _result = jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult.CREATOR.createFromParcel(_reply);
      }
      else {
        _result = null;
      }
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Unlike updateSettings, the three flags are ints written exactly as given, with no mapping to 1
   * or 0. updateAccountFlags(2, 0, -1, 9) sends ints 2, 0 and -1 and long 9 under code 23, leaving
   * the receiver to interpret values other than 0 and 1.
   */
  @Override
  public BooleanResult updateAccountFlags(int is_enabled, int is_synced, int is_visible, long user_id) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult _result;
    try {
      _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder");
      _data.writeInt(is_enabled);
      _data.writeInt(is_synced);
      _data.writeInt(is_visible);
      _data.writeLong(user_id);
      if (!mRemote.transact(23, _data, _reply, 0)) {
        ExchangeAccountBinder _skelImpl = ExchangeAccountBinderStub.getDefault();
        if (_skelImpl != null) return _skelImpl.updateAccountFlags(is_enabled, is_synced, is_visible, user_id);
      }
      _reply.readException();
      if ((0!=_reply.readInt())) {
        _result = jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult.CREATOR.createFromParcel(_reply);
      }
      else {
        _result = null;
      }
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Sends four booleans, each mapped to 1 or 0, then user_id, under code 16; updateSettings(true,
   * false, true, false, 5) sends ints 1, 0, 1, 0 and then long 5.
   */
  @Override
  public BooleanResult updateSettings(boolean is_enabled, boolean is_synced, boolean is_visible, boolean should_reset, long user_id) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult _result;
    try {
      _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder");
      _data.writeInt(((is_enabled)?(1):(0)));
      _data.writeInt(((is_synced)?(1):(0)));
      _data.writeInt(((is_visible)?(1):(0)));
      _data.writeInt(((should_reset)?(1):(0)));
      _data.writeLong(user_id);
      if (!mRemote.transact(16, _data, _reply, 0)) {
        ExchangeAccountBinder _skelImpl = ExchangeAccountBinderStub.getDefault();
        if (_skelImpl != null) return _skelImpl.updateSettings(is_enabled, is_synced, is_visible, should_reset, user_id);
      }
      _reply.readException();
      if ((0!=_reply.readInt())) {
        _result = jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult.CREATOR.createFromParcel(_reply);
      }
      else {
        _result = null;
      }
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * status_value is written unchanged, with no range check on this side, followed by user_id,
   * under code 18.
   */
  @Override
  public BooleanResult setAccountStatus(int status_value, long user_id) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult _result;
    try {
      _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder");
      _data.writeInt(status_value);
      _data.writeLong(user_id);
      if (!mRemote.transact(18, _data, _reply, 0)) {
        ExchangeAccountBinder _skelImpl = ExchangeAccountBinderStub.getDefault();
        if (_skelImpl != null) return _skelImpl.setAccountStatus(status_value, user_id);
      }
      _reply.readException();
      if ((0!=_reply.readInt())) {
        _result = jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult.CREATOR.createFromParcel(_reply);
      }
      else {
        _result = null;
      }
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Same order as setNotify, with user_id before the flag, under code 19.
   */
  @Override
  public BooleanResult setAutoLogin(long user_id, boolean is_auto_login) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult _result;
    try {
      _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder");
      _data.writeLong(user_id);
      _data.writeInt(((is_auto_login)?(1):(0)));
      if (!mRemote.transact(19, _data, _reply, 0)) {
        ExchangeAccountBinder _skelImpl = ExchangeAccountBinderStub.getDefault();
        if (_skelImpl != null) return _skelImpl.setAutoLogin(user_id, is_auto_login);
      }
      _reply.readException();
      if ((0!=_reply.readInt())) {
        _result = jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult.CREATOR.createFromParcel(_reply);
      }
      else {
        _result = null;
      }
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Writes the three levels in parameter order without checking them, then user_id, under code 24;
   * setAccountLevel(1, 2, 3, 4) sends ints 1, 2 and 3 and then long 4.
   */
  @Override
  public BooleanResult setAccountLevel(int mail_level, int report_level, int log_level, long user_id) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult _result;
    try {
      _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder");
      _data.writeInt(mail_level);
      _data.writeInt(report_level);
      _data.writeInt(log_level);
      _data.writeLong(user_id);
      if (!mRemote.transact(24, _data, _reply, 0)) {
        ExchangeAccountBinder _skelImpl = ExchangeAccountBinderStub.getDefault();
        if (_skelImpl != null) return _skelImpl.setAccountLevel(mail_level, report_level, log_level, user_id);
      }
      _reply.readException();
      if ((0!=_reply.readInt())) {
        _result = jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult.CREATOR.createFromParcel(_reply);
      }
      else {
        _result = null;
      }
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Same string-then-long layout as renameAccount, under code 22; a null secret is written as a
   * null string and read back as null.
   */
  @Override
  public BooleanResult updateSecret(String secret, long user_id) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult _result;
    try {
      _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder");
      _data.writeString(secret);
      _data.writeLong(user_id);
      if (!mRemote.transact(22, _data, _reply, 0)) {
        ExchangeAccountBinder _skelImpl = ExchangeAccountBinderStub.getDefault();
        if (_skelImpl != null) return _skelImpl.updateSecret(secret, user_id);
      }
      _reply.readException();
      if ((0!=_reply.readInt())) {
        _result = jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult.CREATOR.createFromParcel(_reply);
      }
      else {
        _result = null;
      }
      return _result;
    }
    finally {
      _reply.recycle();
      _data.recycle();
    }
  }

  /**
   * Returns the wrapped remote binder itself rather than this proxy, so a caller gets back the
   * same IBinder that was passed to the constructor.
   */
  @Override
  public IBinder asBinder() {
    return mRemote;
  }
}
