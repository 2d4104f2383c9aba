/*
 * Keeps user, permission group and permission link data in step between this store and a remote
 * control centre in both directions. Local changes reach update(), are collected in three lists,
 * and a Timer runs SyncTask after a cool-down, which packs them into one CCSyncMessage, queues it
 * and sends the queue through controlCenterRequest. Failed sends stay queued, and ResendTask
 * retries them with growing delays. Incoming messages are applied by updateUserPermissions, where
 * each record is written only when its remote timestamp is later than the local one. StoreSync
 * holds the persistent last-update and last-sync times that link the two directions.
 */
package melvefen.integration.permission;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Syncable;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;
import au.com.melvefen.xmlintegration.ccpos.CCPosPermissionAccess;
import au.com.melvefen.xmlintegration.ccpos.CCPosPermissionGroup;
import au.com.melvefen.xmlintegration.ccpos.CCPosPermissionGroupLink;
import au.com.melvefen.xmlintegration.ccpos.CCPosTOS;
import au.com.melvefen.xmlintegration.ccpos.CCPosUser;
import au.com.melvefen.xmlintegration.ccpos.CCSyncMessage;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.xml.datatype.XMLGregorianCalendar;

import melvefen.MelveFen;
import melvefen.database.misc.ConfigTermsOfService;
import melvefen.database.misc.ConfigTermsOfServiceUserLink;
import melvefen.database.misc.CustomParameter;
import melvefen.database.misc.StoreSync;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.users.Permission;
import melvefen.database.users.PermissionGroup;
import melvefen.database.users.PermissionGroupLink;
import melvefen.database.users.User;
import melvefen.integration.controlcenter.ControlCenterRequest;
import melvefen.integration.controlcenter.ControlCentreRequestFactory;
import melvefen.jaxb.exporter.XMLHelper;

public class StoreSyncManager {

   /**
    * One read/write pair: the write side (syncLock) is held while a message is built from the
    * update lists, and the read side (updateLock) while update() adds to them. Many update() calls
    * can run together, but none runs while a message is being built.
    */
   private final ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
   private final Lock syncLock = readWriteLock.writeLock();
   private final Lock updateLock = readWriteLock.readLock();

   /**
    * Created eagerly when the class loads; the constructor is private, so getInstance() is the
    * only way in.
    */
   private static StoreSyncManager instance = new StoreSyncManager();

   /**
    * Copy-on-write lists let the getters and the message builder iterate while update() keeps
    * adding. They are emptied by createCCSyncMessage on each build.
    */
   private List<PermissionGroupLink> updateLinks = new CopyOnWriteArrayList<>();
   private List<PermissionGroup> updatePermissionGroups = new CopyOnWriteArrayList<>();
   private List<User> updateUsers = new CopyOnWriteArrayList<>();

   private ControlCenterRequest controlCenterRequest = ControlCentreRequestFactory.getControlCentreRequest();
   /**
    * Messages that are built but not yet sent. An entry is removed only after updateStore returns
    * without throwing, so a failed send leaves it here for ResendTask.
    */
   private CopyOnWriteArrayList<CCSyncMessage> pendingCCSyncMessageList = new CopyOnWriteArrayList<>();
   /**
    * Counts failed sends in a row. It is reset by any successful send and by createTimer, and it
    * sets the resend back-off.
    */
   private AtomicInteger failedRetryCount = new AtomicInteger(0);

   /**
    * Read once, when the singleton is created, and stamped on every outgoing message and send.
    */
   private final long storeId = SystemCurrentInfo.getInstance().getRedbackId();

   /**
    * Cool-down in milliseconds. It sets both the delay before SyncTask runs and the quiet time
    * performSync requires since the last update.
    */
   public static long updateCoolDownPeriod = 5000;

   // To avoid multiple user updates cause multiple sync request to be sent to Redback
   // Instead each sync request will carry a group of updated Users
   Timer timer;
   /**
    * Non-null while a SyncTask is waiting, so a burst of updates schedules only one. performSync
    * sets it back to null.
    */
   private SyncTask syncTask;
   private static final long ONE_MIN = 60 * 1000;

   /**
    * Catches everything because an exception escaping a TimerTask ends the Timer's thread, and
    * every later schedule on that Timer would then throw.
    */
   class SyncTask extends TimerTask{
      SyncTask() {
      }
      @Override
      public void run() {
         try {
            performSync();
         } catch (Exception ex) {
            MelveFen.LOG.error("Problem while performSync()", ex);
         }
      }
   }

   /**
    * Retries the queued messages. On failure it schedules a fresh ResendTask, since a TimerTask
    * instance can be scheduled only once.
    */
   class ResendTask extends TimerTask{
      ResendTask() {
      }
      @Override
      public void run() {
         try {
            MelveFen.LOG.info("Resending updates. Retry Count(" + failedRetryCount.get() + ")");
            // sendPendingMessages reads the last element, so it needs at least one queued message.
            if (!pendingCCSyncMessageList.isEmpty()) {
               Date lastSyncTime = sendPendingMessages();
               updateLastSyncTime(lastSyncTime);
               failedRetryCount.set(0);
            }
         } catch (Exception ex) {
            MelveFen.LOG.error("Problem while resending failed UserPermissionUpdates", ex);
            /**
             * Failed Pending messages should be dropped after retry X times
             */
            if (failedRetryCount.get() > 30 || pendingCCSyncMessageList.size() > 1500) {
               MelveFen.LOG.info("Retried for too many times or too many failed messages, clear the pending list and give up. "
                  + "RetryCount(" + failedRetryCount.get() + ") "
                  + "Pending list size(" + pendingCCSyncMessageList.size() + ")");
               pendingCCSyncMessageList.clear();
               failedRetryCount.set(0);
               return;
            }
            /**
             * Reschedule the failed message
             */
            long delayedMins = 1 << Math.min(failedRetryCount.get(), 6);  // doubles each retry, capped at 64 mins
            long scheduleDelay = delayedMins * ONE_MIN;
            MelveFen.LOG.info("Failed massages will be resent in " + delayedMins + " mins. "
               + "RetryCount(" + failedRetryCount.get() + ") "
               + "Pending list size(" + pendingCCSyncMessageList.size() + ")");
            scheduleTimerTask(new ResendTask(), scheduleDelay);
            failedRetryCount.incrementAndGet();
         }
      }
   }

   /**
    * Pulls every change recorded in the database since the last successful sync into one message.
    * This path catches changes that never went through update().
    */
   class SyncUpdatesAfterLastSyncTask extends TimerTask{
      @Override
      public void run() {
         // getUserPermissions takes syncLock again. The write lock is reentrant, so the same
         // thread gets it without blocking.
         syncLock.lock();
         try {
            StoreSync lastStoreSync = StoreSync.getStoreSync();
            MelveFen.LOG.info("Start syncing all updates after last sync time(" + lastStoreSync.getLastUserSync() + ") to Redback.");
            CCSyncMessage cCSyncMessage = getUserPermissions(lastStoreSync);
            pendingCCSyncMessageList.add(cCSyncMessage);
         } catch (Exception ex) {
            MelveFen.LOG.error("Problem while syncing to Redback!", ex);
         } finally {
            syncLock.unlock();
         }
         // Sent outside the lock so update() calls are not held up by the network send. It also
         // sends anything still queued from earlier failures.
         sendUpdates();
      }
   }

   public static StoreSyncManager getInstance() {
      return instance;
   }

   private StoreSyncManager() {
   }

   /**
    * Sends a snapshot of the queue in one call. It returns the time to record as the last sync:
    * the last message's updated time if that is after the epoch, otherwise now.
    */
   private Date sendPendingMessages() throws Exception {
      List<CCSyncMessage> sendingMsgList = new ArrayList<>();

      for (CCSyncMessage posMessage : pendingCCSyncMessageList) {
         sendingMsgList.add(posMessage);
      }

      // Message contents carry passwords and pins, so only the count is logged
      MelveFen.LOG.info("outging messages >: " + sendingMsgList.size());

      // Any exception thrown here passes to the caller before anything is removed, so the whole
      // batch stays queued.
      controlCenterRequest.updateStore(sendingMsgList, storeId);

      CCSyncMessage lastMsg = sendingMsgList.get(sendingMsgList.size() - 1);
      Date lastSyncTime = new Date();
      if (lastMsg.getUpdatedTime() != null && lastMsg.getUpdatedTime().toGregorianCalendar().getTime().getTime() > 0) {
         lastSyncTime = lastMsg.getUpdatedTime().toGregorianCalendar().getTime();
      }
      for (CCSyncMessage msg : sendingMsgList) {
         pendingCCSyncMessageList.remove(msg);
      }
      return lastSyncTime;
   }

   /**
    * Entry point for local changes. The object must implement Syncable, or the cast throws and the
    * change is only logged. Types other than the three handled by addToList are not queued, but
    * they still move the last-update time and can start a SyncTask.
    */
   public void update(PersistentObject object) {
      if (!isStoreSyncEnabled()) {
         MelveFen.LOG.info("Will Not syncing user update to Redback. User/Permission Sync is disabled");
         return;
      }
      updateLock.lock();
      try {
         addToList(object);
         Syncable  synable = ((Syncable) object);
         // Stores the change time in StoreSync. performSync measures its cool-down from this value
         // and puts it on the outgoing message.
         updateLastUpdateTime(synable.getUpdateDate());
         if (syncTask == null) {
            syncTask = new SyncTask();
            scheduleTimerTask(syncTask, updateCoolDownPeriod);
         }
      } catch (Exception ex) {
         MelveFen.LOG.error("Problem user/permission updating!", ex);
      } finally {
         updateLock.unlock();
      }
   }

   /**
    * Each getter returns a copy, so callers cannot change the pending lists.
    */
   public List<User> getUserUpdates() {
      List<User> list = new ArrayList<>();
      list.addAll(updateUsers);
      return list;
   }

   public List<PermissionGroup> getPermissionGroupUpdates() {
      List<PermissionGroup> list = new ArrayList<>();
      list.addAll(updatePermissionGroups);
      return list;
   }

   public List<PermissionGroupLink> getLinksUpdates() {
      List<PermissionGroupLink> list = new ArrayList<>();
      list.addAll(updateLinks);
      return list;
   }

   /**
    * Objects of any other type are silently ignored.
    */
   private void addToList(PersistentObject object) {
      if (object instanceof User) {
         updateUsers.add((User)object);
      } else if (object instanceof PermissionGroup) {
         updatePermissionGroups.add((PermissionGroup)object);
      } else if (object instanceof PermissionGroupLink) {
         updateLinks.add((PermissionGroupLink)object);
      }
   }

   /**
    * Creates the timer the first time it is needed. If schedule throws, for example because an
    * exception has ended the timer, it builds a new Timer and schedules once more. A second
    * failure goes to the caller.
    */
   private void scheduleTimerTask(TimerTask task, long delay) {
      try {
         if (timer == null) {
            MelveFen.LOG.info("Starting Sync User Updates Timer.");
            createTimer();
         }
         timer.schedule(task, delay);
      } catch(Exception ex) {
         MelveFen.LOG.error("failed to schedule the timer task! Due to: " + ex.getMessage() + " A new Timer will be created.", ex);
         createTimer();
         timer.schedule(task, delay);
      }
   }

   /**
    * Timer.cancel drops every task still waiting on the old timer, including any pending
    * ResendTask, which is why the retry count starts again at 0.
    */
   private void createTimer() {
      if (timer != null) {
         timer.cancel();
         timer.purge();
      }
      timer = new Timer("Sync User Updates Timer");
      failedRetryCount.set(0);
      MelveFen.LOG.info("Sync User Updates Timer is started.");
   }

   /**
    * Only the first failure in a row schedules a resend, five seconds later. Later failures are
    * rescheduled by ResendTask itself, so there is never more than one retry chain.
    */
   private void sendUpdates() {
      try {
         Date lastSyncTime = sendPendingMessages();
         updateLastSyncTime(lastSyncTime);
         failedRetryCount.set(0);
      } catch (Exception ex) {
         MelveFen.LOG.error("Problem sync to redback.", ex);
         if (failedRetryCount.get() == 0) {
            MelveFen.LOG.error("The faild message(s) will be resent immediately");
            scheduleTimerTask(new ResendTask(), 5 * 1000);
            failedRetryCount.incrementAndGet();
         }
      }
   }

   // Enforce the sync does no execute less than 5 secs apart
   public void performSync() {
      // Held while the lists are read and cleared, so update() cannot add an object that would
      // then be lost by clearUpdateLists.
      syncLock.lock();
      try {
         Date lastUpdateTime = getLastUpdateTime();
         if (updateLinks.isEmpty() && updatePermissionGroups.isEmpty() && updateUsers.isEmpty()) {
            return;
         }
         // Example: an update at t=0 schedules SyncTask for t=5000. If a second update came at
         // t=3000, then 5000-3000 = 2000 < 5000 and nothing is sent; the lists are kept for a
         // later SyncTask.
         if (System.currentTimeMillis() - lastUpdateTime.getTime() < updateCoolDownPeriod) {
            return;
         }
         MelveFen.LOG.info("Sending user/permission updates to Redback.");
         CCSyncMessage cCSyncMessage = createCCSyncMessage(toXMLGregorianCalendar(lastUpdateTime), updateUsers, updatePermissionGroups, updateLinks);
         pendingCCSyncMessageList.add(cCSyncMessage);
      } finally {
         // Cleared on every exit, including both early returns, so the next update() schedules a
         // new SyncTask.
         syncTask = null;
         syncLock.unlock();
      }

      sendUpdates();
   }

   public void clearUpdateLists() {
      updateLinks.clear();
      updatePermissionGroups.clear();
      updateUsers.clear();
   }

   public void clearPendingMessageList() {
      pendingCCSyncMessageList.clear();
   }

   /**
    * Not linked to syncTask, so it can run alongside a pending SyncTask; both queue into the same
    * list.
    */
   public void scheduleSyncNow() {
      if (!isStoreSyncEnabled()) {
         MelveFen.LOG.info("Will Not Respond to the RedBack sync notification, User/Permission Sync is disabled");
         return;
      }
      MelveFen.LOG.info("Scheduling Store Sync in five seconds...");
      scheduleTimerTask(new SyncUpdatesAfterLastSyncTask(), 5 * 1000);
   }

   /**
    * A null or zero last-sync time means nothing was sent yet, so all users with an email, all
    * groups and all links are sent. Otherwise only rows changed after that time are sent.
    */
   private CCSyncMessage getUserPermissions(StoreSync lastStoreSync) {
      syncLock.lock();
      try {
         Date lastSyncTime = lastStoreSync.getLastUserSync();
         List<User> userList = new ArrayList<>();
         List<PermissionGroup> PermissionGroupList = new ArrayList<>();
         List<PermissionGroupLink> linksList = new ArrayList<>();

         if (lastSyncTime == null || lastSyncTime.getTime() == 0) {
            userList = User.getAllUsersHasEmail();
            PermissionGroupList = PermissionGroup.getAllPermission();
            linksList = PermissionGroupLink.getAllPermissionGroupLink();
         } else {
            userList = User.getUsersUpdatedAfter(lastSyncTime);
            PermissionGroupList = PermissionGroup.getPermissionGroupUpdatedAfter(lastSyncTime);
            linksList = PermissionGroupLink.getPermissionGroupLinkUpdatedAfter(lastSyncTime);
         }

         // The message carries the last local update time, not now. After a successful send this
         // value becomes the new last-sync time. createCCSyncMessage also clears the in-memory
         // update lists, because those rows are covered by this query.
         CCSyncMessage cCSyncMessage = createCCSyncMessage(toXMLGregorianCalendar(getUpdateDate(getLastUpdateTime())), userList, PermissionGroupList, linksList);
         return cCSyncMessage;
      } finally {
         syncLock.unlock();
      }
   }

   /**
    * Sorts the caller's list in place, oldest updated time first, so older messages are applied
    * before newer ones. Messages with no time are given the epoch, which changes them and sorts
    * them first.
    */
   public void updateUserPermissions(List<CCSyncMessage> incomingCCMessages) {
      Collections.sort(incomingCCMessages, new Comparator<CCSyncMessage>() {
         @Override
         public int compare(CCSyncMessage a, CCSyncMessage b) {
            if (a.getUpdatedTime() == null) {
               a.setUpdatedTime(XMLHelper.getDateType(new Date(0)));
            }
            if (b.getUpdatedTime() == null) {
               b.setUpdatedTime(XMLHelper.getDateType(new Date(0)));
            }
            return a.getUpdatedTime().compare(b.getUpdatedTime());
         }
      });

      // Message contents carry passwords and pins, so only the count is logged
      MelveFen.LOG.info("Incoming Updates Messages <: " + incomingCCMessages.size());

      // Users go before groups, so a user names its group by level before a group that is new in
      // the same message is saved. lookups for a level that does not exist yet give null.
      for (CCSyncMessage cCMessage : incomingCCMessages) {
         incomingUsers(cCMessage);
         incomingPermissionGroups(cCMessage);
         incomingTOS(cCMessage);
      }

   }

   /**
    * Saves the incoming terms of service when none exist locally, or when the incoming one was
    * created after the latest local one. A message without terms changes nothing.
    */
   public void incomingTOS(CCSyncMessage posMessage) {
      if (posMessage == null) {
         MelveFen.LOG.info("Cannot handle null CCSyncMessage");
         return;
      }

      ConfigTermsOfService currentTOS = ConfigTermsOfService.getLatestTOS();

      CCPosTOS incomingTOS = posMessage.getTos();

      if (currentTOS == null) {
         saveIncomingToS(incomingTOS);
      } else if (incomingTOS != null) {
         Date incomingCreatedAt = incomingTOS.getCreatedAt().toGregorianCalendar().getTime();
         if (currentTOS.getCreatedAt().before(incomingCreatedAt)) {
            saveIncomingToS(incomingTOS);
         }
      }
   }

   private void saveIncomingToS(CCPosTOS incomingTOS) {
      if (incomingTOS != null) {
         Date incomingCreatedAt = incomingTOS.getCreatedAt().toGregorianCalendar().getTime();

         ConfigTermsOfService localTOS = new ConfigTermsOfService();
         localTOS.setTOSVersion(incomingTOS.getVersion());
         localTOS.setCreatedAt(incomingCreatedAt);
         localTOS.setCreatedBy(incomingTOS.getCreatedBy());
         localTOS.setTermsOfService(incomingTOS.getTermsOfService());

         PersistenceManager.save(localTOS);
      }
   }

   /**
    * Users are matched by email. Records with an empty email are skipped.
    */
   private void incomingUsers(CCSyncMessage posMessage) {
      for (CCPosUser incomingUser : posMessage.getUsers()) {
         if (StringUtils.isEmpty(incomingUser.getEmail())) {
            continue;
         }

         User user = User.getUserByEmail(incomingUser.getEmail());

         if (user == null) {
            if (incomingUser.getEmail().length() < 5 || !incomingUser.getEmail().contains("@") || !incomingUser.getEmail().contains(".")){
               continue;
            } else {
               user = new User();
               // An epoch update date lets any incoming timestamp win in updateLocalUser, so the
               // new user is filled in and saved.
               user.setUpdateDate(new Date(0));
            }
         }

         updateLocalUser(user, incomingUser);
         updateUserTosLink(user, incomingUser);
      }
   }

   /**
    * With no local link, saveUserTosLink decides. With one, a newer link is saved only when the
    * incoming agreed-at time is later.
    */
   private void updateUserTosLink(User user, CCPosUser incomingUser) {
      ConfigTermsOfServiceUserLink userlink = ConfigTermsOfServiceUserLink.getTOSLinkFromUser(user);
      if (userlink == null) {
         saveUserTosLink(user, incomingUser);
      } else {
         if (incomingUser == null || incomingUser.getTosAgreedAt() == null) {
            //Do nothing because there is nothing remote to set
         } else {
            Date incomingTosDate = incomingUser.getTosAgreedAt().toGregorianCalendar().getTime();
            if (userlink.getAgreedAt().before(incomingTosDate)) {
               saveUserTosLink(user, incomingUser);
            }
         }
      }


   }

   private void saveUserTosLink(User user, CCPosUser ccPosUser) {
      // A link needs both a version and an agreed-at time; if either is missing nothing is saved.
      if (ccPosUser == null || StringUtils.isEmpty(ccPosUser.getTosVersion()) || ccPosUser.getTosAgreedAt() == null) {
         // Do nothing because there is nothing remote to set
      } else {
         Date tosDate = ccPosUser.getTosAgreedAt().toGregorianCalendar().getTime();

         ConfigTermsOfServiceUserLink incomingUserLink = new ConfigTermsOfServiceUserLink(user, ccPosUser.getTosVersion());
         incomingUserLink.setAgreedAt(tosDate);
         PersistenceManager.save(incomingUserLink);
      }
   }

   /**
    * Last writer wins: fields are copied only when the incoming updated time is after the local
    * one. A missing local date counts as the epoch, and an incoming user with no updated time is
    * never applied.
    */
   private void updateLocalUser(User user, CCPosUser incomingUser) {
      if (user.getUpdateDate() == null) {
         user.setUpdateDate(new Date(0));
      }
      if (incomingUser.getUpdatedTime() != null && incomingUser.getUpdatedTime().toGregorianCalendar().getTime().after(user.getUpdateDate())) {
         // Missing remote values get fixed defaults: false for flags, the epoch for birth date,
         // empty strings for text, zero amounts, and "ACTIVE" for system state.
         user.setActive(incomingUser.isActive() == null ? false : Boolean.TRUE.equals(incomingUser.isActive()));
         user.setDateOfBirth(incomingUser.getDateOfBirth() == null ? new Date(0) : incomingUser.getDateOfBirth().toGregorianCalendar().getTime());
         user.setDriver(incomingUser.isDriver() == null ? false : Boolean.TRUE.equals(incomingUser.isDriver()));
         user.setEmail(incomingUser.getEmail());
         user.setFirstName(incomingUser.getFirstName() == null ? "" : incomingUser.getFirstName());
         user.setLastName(incomingUser.getLastName() == null ? "" : incomingUser.getLastName());
         user.setFloatAmount(incomingUser.getFloatAmount() == null ? 0.0 : incomingUser.getFloatAmount().doubleValue());
         user.setHidden(incomingUser.isHidden() == null ? false : Boolean.TRUE.equals(incomingUser.isHidden()));
         user.setMobile(incomingUser.getMobile() == null ? "" : incomingUser.getMobile() );
         user.setPassword(incomingUser.getPassword() == null ? "" : incomingUser.getPassword());
         user.setPayrollID(incomingUser.getPayrollId() == null ? "" : incomingUser.getPayrollId());
         user.setPerDeliveryRate(incomingUser.getPerDeliveryRate() == null ? Price.ZERO_DOLLAR : new Price(incomingUser.getPerDeliveryRate().doubleValue()));
         // A missing level, or one with no local group, leaves the user with no permission group.
         PermissionGroup permissionGroup = null;
         if (incomingUser.getPermissionGroupLevel() != null) {
            permissionGroup = PermissionGroup.getPermissionGroupByLevel(incomingUser.getPermissionGroupLevel().intValue());
         }
         user.setPermissionGroup(permissionGroup);
         user.setPin(incomingUser.getPin() == null ? "" : incomingUser.getPin());
         user.setProximityBand(incomingUser.getProximityBand());
         user.setSystemState(incomingUser.getSystemState() == null ? "ACTIVE" : incomingUser.getSystemState());
         user.setUpdateDate(incomingUser.getUpdatedTime() != null ? incomingUser.getUpdatedTime().toGregorianCalendar().getTime() : new Date());
         user.setEmailVerified(incomingUser.isEmailVerified());

         PersistenceManager.save(user);
      }
   }

   /**
    * Groups are matched by level and links by group and permission. Each group is applied before
    * its links, so a new group is saved before links point to it.
    */
   void incomingPermissionGroups(CCSyncMessage redbackMessage) {
      for (CCPosPermissionGroup incomingGroup : redbackMessage.getPermissionGroups()) {
         PermissionGroup group = PermissionGroup.getPermissionGroupByLevel(incomingGroup.getLevel().intValue());
         if (group == null) {
            group = new PermissionGroup();
            group.setUpdateDate(new Date(0));
         }
         updateLocalPermissionGroup(group, incomingGroup);

         for (CCPosPermissionGroupLink incomingLink : incomingGroup.getLinks()) {
            // Links whose label names no local permission are skipped; permissions are never
            // created here.
            Permission permission = Permission.getPermissionByName(incomingLink.getLabel());
            if (permission == null) {
               continue;
            }
            PermissionGroupLink link = PermissionGroupLink.getPermissionGroupLink(group, permission);
            if (link == null) {
               link = new PermissionGroupLink();
               link.setUpdateDate(new Date(0));
            }
            updateLocalPermissionGroupLink(link, incomingLink, permission, group);
         }
      }
   }

   private void updateLocalPermissionGroupLink(PermissionGroupLink link, CCPosPermissionGroupLink incomingLink, Permission permission, PermissionGroup group) {
      if (link.getUpdateDate() == null) {
         link.setUpdateDate(new Date(0));
      }
      // Same timestamp rule as for users. The access level is stored as the enum constant's name,
      // and getCCPosPermissionGroupLinks turns it back with fromValue.
      if (incomingLink.getUpdatedTime().toGregorianCalendar().getTime().after(link.getUpdateDate())) {
         link.setPermission(permission);
         link.setPermissionGroup(group);
         link.setAccessLevel(incomingLink.getAccess().name());
         link.setUpdateDate(incomingLink.getUpdatedTime() != null ? incomingLink.getUpdatedTime().toGregorianCalendar().getTime() : new Date());

         PersistenceManager.saveChild(link);
      }
   }

   private void updateLocalPermissionGroup(PermissionGroup permissionGroup, CCPosPermissionGroup incomingGroup) {
      if (permissionGroup.getUpdateDate() == null) {
         permissionGroup.setUpdateDate(new Date(0));
      }
      // A null incoming label keeps the local one, but the alias label is always overwritten, even
      // with null.
      if (incomingGroup.getUpdatedTime().toGregorianCalendar().getTime().after(permissionGroup.getUpdateDate())) {
         permissionGroup.setAliasLabel(incomingGroup.getAliasLabel());
         if (incomingGroup.getLabel() != null) {
            permissionGroup.setLabel(incomingGroup.getLabel());
         }
         permissionGroup.setLevel(incomingGroup.getLevel().intValue());
         permissionGroup.setUpdateDate(incomingGroup.getUpdatedTime() != null ? incomingGroup.getUpdatedTime().toGregorianCalendar().getTime() : new Date());

         PersistenceManager.save(permissionGroup);
      }
   }

   /**
    * A null date becomes the epoch, so the message never has an empty time field.
    */
   private XMLGregorianCalendar toXMLGregorianCalendar(Date date) {
      return XMLHelper.getDateType(date == null ? new Date(0) : date);
   }

   /**
    * Also empties the three local update lists, even when the lists passed in came from a database
    * query.
    */
   public CCSyncMessage createCCSyncMessage(XMLGregorianCalendar lastUpdatedTime, List<User> userList, List<PermissionGroup> PermissionGroupList, List<PermissionGroupLink> linksList) {
      Date now = new Date();
      CCSyncMessage msg = new CCSyncMessage();
      msg.setMessageDate(toXMLGregorianCalendar(now));
      msg.setStoreId(storeId);
      msg.setUpdatedTime(lastUpdatedTime);
      msg.getUsers().addAll(getCCPosUser(userList));
      msg.getPermissionGroups().addAll(getPermissionGroups(PermissionGroupList, linksList));
      // Clear the update lists so the same updates are not sent again
      clearUpdateLists();

      return msg;
   }

   private List<CCPosUser> getCCPosUser(List<User> userList) {
      List<CCPosUser> cCPosUsersList = new ArrayList<>();

      for (User user : userList) {
         // Users without an email are left out; incoming matching depends on the email.
         if (!StringUtils.isEmpty(user.getEmail())) {
            CCPosUser cCPosUser = new CCPosUser();
            cCPosUser.setActive(user.isActive());
            cCPosUser.setDateOfBirth(toXMLGregorianCalendar(user.getDateOfBirth()));
            cCPosUser.setDriver(user.isDriver());
            cCPosUser.setEmail(user.getEmail());
            cCPosUser.setFirstName(user.getFirstName());
            cCPosUser.setLastName(user.getLastName());
            cCPosUser.setFloatAmount(user.getFloatAmount().toBigDecimal());
            cCPosUser.setHidden(user.isHidden());
            cCPosUser.setMobile(user.getMobile());
            cCPosUser.setPassword(user.getPassword());
            cCPosUser.setPayrollId(user.getPayrollID());
            cCPosUser.setPerDeliveryRate(user.getPerDeliveryRate().toBigDecimal());
            // The group is sent only by its level, which is how incoming users are matched back to
            // a local group.
            if (user.getPermissionGroup() != null) {
               cCPosUser.setPermissionGroupLevel(BigInteger.valueOf(user.getPermissionGroup().getLevel()));
            }
            cCPosUser.setPin(user.getPin());
            cCPosUser.setProximityBand(user.getProximityBand());
            cCPosUser.setSystemState(user.getSystemState());
            cCPosUser.setUpdatedTime(toXMLGregorianCalendar(getUpdateDate(user.getUpdateDate())));

            ConfigTermsOfServiceUserLink tosLink = ConfigTermsOfServiceUserLink.getTOSLinkFromUser(user);
            if (tosLink != null) {
               cCPosUser.setTosAgreedAt(toXMLGregorianCalendar(tosLink.getAgreedAt()));
               cCPosUser.setTosVersion(tosLink.getTOSVersion());
            }

            cCPosUsersList.add(cCPosUser);
         }
      }
      return cCPosUsersList;
   }

   /**
    * Groups links by their group's level. Links with no group are dropped.
    */
   private Map<Integer, List<PermissionGroupLink>> toLinkMap(List<PermissionGroupLink> linksList) {
      Map<Integer, List<PermissionGroupLink>> result = new HashMap<>();
      for (PermissionGroupLink link : linksList ) {
         PermissionGroup pg = link.getPermissionGroup();
         if (pg == null) {
            continue;
         }
         Integer level = pg.getLevel();
         if (result.get(level) == null) {
            result.put(level, new ArrayList<PermissionGroupLink>() );
         }
         List<PermissionGroupLink> PermissionGroupLinks = result.get(level);
         PermissionGroupLinks.add(link);
      }
      return result;
   }

   /**
    * Changed groups are converted first. Each link is then attached to its group's entry by level.
    */
   private List<CCPosPermissionGroup> getPermissionGroups(List<PermissionGroup> PermissionGroupList, List<PermissionGroupLink> linksList) {
      List<CCPosPermissionGroup> cCPosPermissionGroupList = new ArrayList<>();

      Map<Integer, List<PermissionGroupLink>> linkMap = toLinkMap(linksList);

      for (PermissionGroup permissionGroup : PermissionGroupList) {
         CCPosPermissionGroup cCPosPermissionGroup = new CCPosPermissionGroup();

         cCPosPermissionGroup.setAliasLabel(permissionGroup.getAliasLabel());
         cCPosPermissionGroup.setLabel(permissionGroup.getLabel());
         cCPosPermissionGroup.setLevel(BigInteger.valueOf(permissionGroup.getLevel()));
         cCPosPermissionGroup.setUpdatedTime(toXMLGregorianCalendar(getUpdateDate(permissionGroup.getUpdateDate())));

         cCPosPermissionGroupList.add(cCPosPermissionGroup);
      }

      Map<Integer, CCPosPermissionGroup> cCPosPermissionGroupMap = new HashMap<>();
      for (CCPosPermissionGroup cCPosPermissionGroup : cCPosPermissionGroupList) {
         cCPosPermissionGroupMap.put(cCPosPermissionGroup.getLevel().intValue(), cCPosPermissionGroup);
      }

      for (Map.Entry<Integer, List<PermissionGroupLink>> entry : linkMap.entrySet()) {
         Integer level = entry.getKey();
         List<PermissionGroupLink> pgLinkList = entry.getValue();

         // A changed link whose group did not change is given a host entry loaded by level.
         // Example: only a link of level 3 changed, so group 3 is loaded and sent with just that
         // link. If no local group has that level, the link is dropped.
         if (cCPosPermissionGroupMap.get(level) == null) {
            PermissionGroup permissionGroup = PermissionGroup.getPermissionGroupByLevel(level);
            if (permissionGroup == null) {
               continue;
            }
            CCPosPermissionGroup cCPosPermissionGroup = new CCPosPermissionGroup();
            cCPosPermissionGroup.setAliasLabel(permissionGroup.getAliasLabel());
            cCPosPermissionGroup.setLabel(permissionGroup.getLabel());
            cCPosPermissionGroup.setLevel(BigInteger.valueOf(permissionGroup.getLevel()));
            cCPosPermissionGroup.setUpdatedTime(toXMLGregorianCalendar(getUpdateDate(permissionGroup.getUpdateDate())));
            cCPosPermissionGroupList.add(cCPosPermissionGroup);
            cCPosPermissionGroupMap.put(level, cCPosPermissionGroup);
         }

         CCPosPermissionGroup cCPosPermissionGroup = cCPosPermissionGroupMap.get(level);
         List<CCPosPermissionGroupLink> CCPosPermissionGroupLinks = getCCPosPermissionGroupLinks(pgLinkList);
         cCPosPermissionGroup.getLinks().addAll(CCPosPermissionGroupLinks);
      }

      return cCPosPermissionGroupList;
   }

   /**
    * Both null and zero become 1000 ms after the epoch, so no outgoing record carries the epoch
    * itself as its updated time.
    */
   private Date getUpdateDate(Date updateDate) {
      if (updateDate != null && updateDate.getTime() != 0) {
         return updateDate;
      }
      return new Date(1000);
   }

   private List<CCPosPermissionGroupLink> getCCPosPermissionGroupLinks(List<PermissionGroupLink> PermissionGroupLinks) {
      List<CCPosPermissionGroupLink> cCPosPermissionGroupLinkList = new ArrayList<CCPosPermissionGroupLink>();

      for (PermissionGroupLink pgLink : PermissionGroupLinks) {
         CCPosPermissionGroupLink cCPosPermissionGroupLink = new CCPosPermissionGroupLink();
         cCPosPermissionGroupLink.setLabel(pgLink.getPermission().getName());
         cCPosPermissionGroupLink.setAccess(CCPosPermissionAccess.fromValue(pgLink.getAccessLevel()));
         cCPosPermissionGroupLink.setUpdatedTime(toXMLGregorianCalendar(getUpdateDate(pgLink.getUpdateDate())));
         cCPosPermissionGroupLinkList.add(cCPosPermissionGroupLink);
      }
      return cCPosPermissionGroupLinkList;
   }

   /**
    * After a successful send, the next SyncUpdatesAfterLastSyncTask looks for changes after this
    * time.
    */
   private void updateLastSyncTime(Date syncTime) {
      StoreSync storeSync = StoreSync.getStoreSync();
      storeSync.setLastUserSync(syncTime);
      storeSync.save();
   }

   private void updateLastUpdateTime(Date updateDate) {
      StoreSync storeSync = StoreSync.getStoreSync();
      storeSync.setLastUserUpdate(updateDate);
      storeSync.save();
   }

   private Date getLastUpdateTime() {
      StoreSync storeSync = StoreSync.getStoreSync();
      return storeSync.getLastUserUpdate();
   }

   /**
    * Check if user/permission sync is enabled, default is false
    */
   public boolean isStoreSyncEnabled() {
      // This flag is checked by update and scheduleSyncNow only. Outgoing sends that are already
      // queued, and incoming messages, are not checked against it.
      CustomParameter param = CustomParameter.getCustomParameter("StoreSync", "Enabled");
      if (param == null) {
         return false;
      }
      return param.getBoolean(Boolean.FALSE);
   }
}
