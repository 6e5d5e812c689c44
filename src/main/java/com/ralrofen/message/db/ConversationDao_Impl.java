/*
 * Stores Conversation objects as rows of conversation_tab in a Room SQLite database and reads them
 * back. Whole-object writes use three adapters built in the constructor: insert-or-replace, delete
 * by key, and update-or-abort by key. Each runs in a transaction inside a coroutine. Narrower
 * changes use pooled single-statement UPDATE and DELETE queries; these run on the caller's thread,
 * one transaction per call. Reads rebuild each row into a Conversation, turning the location,
 * video and read-time column groups back into nested objects, or into null when every column of a
 * group is NULL. Two reads return LiveData that queries again after conversation_tab changes; the
 * other two are one-shot coroutine reads, and all members share the one database handle given to
 * the constructor.
 */
package com.ralrofen.message.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralrofen.common.data.entity.BoltInfoEntity;
import com.ralrofen.common.data.entity.VideoStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every field is final and assigned once in the constructor, so an instance keeps no per-call
 * state of its own. Each call binds its arguments onto a statement it has acquired, runs it, and
 * gives it back.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConversationDao_Impl implements ConversationDao {
  // The one database handle behind every adapter, pooled statement and query below. Transactions
  // begun on it wrap each write, and its invalidation tracker drives the LiveData reads.
  private final RoomDatabase __db;

  // Writes a complete Conversation with INSERT OR REPLACE. Both insert and insertList use it, so a
  // single object and a list go through the same 46-column binding.
  private final EntityInsertionAdapter<Conversation> __insertionAdapterOfConversation;

  // Deletes by primary key alone. Only the key of the passed object is bound, so its other fields
  // can hold anything.
  private final EntityDeletionOrUpdateAdapter<Conversation> __deletionAdapterOfConversation;

  // Rewrites every column of the row whose primary key equals the passed object's key. If no row
  // has that key, nothing is written and no row is added.
  private final EntityDeletionOrUpdateAdapter<Conversation> __updateAdapterOfConversation;

  // Each SharedSQLiteStatement wraps one fixed SQL string. acquire() hands out a compiled
  // statement and release() returns it for reuse, so every method that acquires one releases it in
  // a finally block. This statement matches rows on local_id and roomId together.
  private final SharedSQLiteStatement __preparedStmtOfUpdateConversationByRoomId;

  // Same match as the statement above, on local_id and roomId, but it also writes width and
  // height.
  private final SharedSQLiteStatement __preparedStmtOfUpdateConversationImageByRoomId;

  // Matches on local_id alone, so rows with that local id are updated in every room.
  private final SharedSQLiteStatement __preparedStmtOfUpdateConversationByLocalId;

  // local_id-only match that also writes width and height.
  private final SharedSQLiteStatement __preparedStmtOfUpdateConversationImageByLocalId;

  // Replaces the media url, local file path, dimensions and created time of rows with a given
  // local_id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateConversationImageUrl;

  // Rewrites the text and type columns of rows matched by message_id and roomId.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageContent;

  // Matched by message_id alone, and also writes the status column that belongs to the VideoStatus
  // group.
  private final SharedSQLiteStatement __preparedStmtOfUpdateVideoChatMessageContent;

  // Matched by local_id, and also writes a new message_id onto the matched rows.
  private final SharedSQLiteStatement __preparedStmtOfUpdateVideoChatMessageContentByLocalId;

  // Changes messageStatus only, for rows matched by message_id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageReadStatus;

  // Writes messageStatus, url, private_photo_count and private_album_status together, for rows
  // matched by message_id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageAccessPrivatePhotoStatus;

  // Writes photo_type, url, width, height and private_album_status, for rows matched by
  // message_id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateInviteUploadPhotoPhoto;

  // Writes real_chat only, for rows matched by message_id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMatchStatus;

  // Writes can_access_my_Private only, for rows matched by message_id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateRequestAccessPrivatePhotoStatus;

  // Writes blot_opposite_read_time, which reads back as BoltInfoEntity's opposite read time.
  private final SharedSQLiteStatement __preparedStmtOfUpdateBoltMessageOp;

  // Writes blot_self_read_time, which reads back as BoltInfoEntity's IReadTime.
  private final SharedSQLiteStatement __preparedStmtOfUpdateBoltMessageSelf;

  // Takes no arguments and empties the whole table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Deletes rows that match both a roomId and a messageType.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTipsMessage;

  // Creates all adapters and pooled statements against the same database. The SQL strings returned
  // by createQuery are compiled only when a statement is first acquired, so the constructor itself
  // does not touch the database.
  public ConversationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConversation = new EntityInsertionAdapter<Conversation>(__db) {
      @Override
      public String createQuery() {
        // The column list and the placeholders are matched by position, and bind() below fills
        // them as 1 to 46 in this order. Adding or moving a column means changing this string,
        // both bind methods and the cursor readers together. nullif(?, 0) turns a bound key of 0
        // into NULL, so a Conversation whose key is still 0 is inserted without an explicit key.
        // OR REPLACE means a row that clashes on the key or another unique constraint is removed
        // and the new row takes its place.
        return "INSERT OR REPLACE INTO `conversation_tab` (`conversation_primary_key`,`userId`,`username`,`member`,`gender`,`avatarUrl`,`thumbUrl`,`online`,`created`,`duration`,`historyId`,`message_id`,`message`,`content`,`type`,`type_id`,`messageType`,`roomId`,`url`,`localPhotoPath`,`private_photo_count`,`can_access_my_Private`,`private_album_status`,`real_chat`,`local_id`,`fromUid`,`from_name`,`to_uid`,`time`,`show_recall`,`imClientId`,`messageStatus`,`width`,`height`,`photo_type`,`showTime`,`city`,`cityId`,`country`,`countryId`,`state`,`stateId`,`status`,`cover`,`blot_self_read_time`,`blot_opposite_read_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conversation value) {
        // The key is bound as a number. Combined with nullif in the SQL, a value of 0 becomes
        // NULL, while a value such as 7 is written as 7 and replaces any existing row with key 7.
        stmt.bindLong(1, value.getConversation_primary_key());
        // Every nullable String column uses this pattern: a null getter result binds SQL NULL and
        // anything else binds the text. The int and long getters bind directly, so those columns
        // never receive NULL from this adapter.
        if (value.getSenderUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSenderUserId());
        }
        if (value.getSenderUsername() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSenderUsername());
        }
        stmt.bindLong(4, value.getMember());
        stmt.bindLong(5, value.getGender());
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAvatarUrl());
        }
        if (value.getThumbUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThumbUrl());
        }
        // online is bound as a number; created (position 9) is the column the room queries sort
        // on, newest first.
        stmt.bindLong(8, value.getOnline());
        stmt.bindLong(9, value.getCreated());
        if (value.getDuration() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDuration());
        }
        if (value.getHistoryId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getHistoryId());
        }
        if (value.getMessageId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMessageId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMessage());
        }
        if (value.getContent() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getContent());
        }
        if (value.getType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getType());
        }
        stmt.bindLong(16, value.getTypeId());
        stmt.bindLong(17, value.getMessageType());
        if (value.getRoomId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRoomId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getUrl());
        }
        if (value.getLocalPhotoPath() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLocalPhotoPath());
        }
        // Positions 21 to 24 hold the private-photo and chat counters as plain numbers, so null
        // cannot reach them from here.
        stmt.bindLong(21, value.getPrivatePhotoCount());
        stmt.bindLong(22, value.getCanAccessMyPrivate());
        stmt.bindLong(23, value.getPrivateAlbumStatus());
        stmt.bindLong(24, value.getRealChat());
        if (value.getLocalId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getLocalId());
        }
        if (value.getFromUid() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getFromUid());
        }
        if (value.getFromName() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getFromName());
        }
        if (value.getToUid() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getToUid());
        }
        stmt.bindLong(29, value.getTime());
        stmt.bindLong(30, value.getShowRecall());
        if (value.getImClientId() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getImClientId());
        }
        stmt.bindLong(32, value.getMessageStatus());
        stmt.bindLong(33, value.getWidth());
        stmt.bindLong(34, value.getHeight());
        stmt.bindLong(35, value.getPhotoType());
        stmt.bindLong(36, value.getShowTime());
        // The Location is flattened into six columns (37 to 42). A null Location binds six NULLs.
        // The readers turn six NULLs back into null, so a Location whose six getters all return
        // null is also read back as null rather than as an empty object.
        final Location _tmpLocation = value.getLocation();
        if (_tmpLocation != null) {
          if (_tmpLocation.getCity() == null) {
            stmt.bindNull(37);
          } else {
            stmt.bindString(37, _tmpLocation.getCity());
          }
          if (_tmpLocation.getCityId() == null) {
            stmt.bindNull(38);
          } else {
            stmt.bindString(38, _tmpLocation.getCityId());
          }
          if (_tmpLocation.getCountry() == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindString(39, _tmpLocation.getCountry());
          }
          if (_tmpLocation.getCountryId() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmpLocation.getCountryId());
          }
          if (_tmpLocation.getState() == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmpLocation.getState());
          }
          if (_tmpLocation.getStateId() == null) {
            stmt.bindNull(42);
          } else {
            stmt.bindString(42, _tmpLocation.getStateId());
          }
        } else {
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
        }
        // The VideoStatus group spans positions 43 and 44. When the object is present, status is
        // always bound as a number. Because status is never NULL in that case, the reader's
        // all-NULL test fails and a non-null VideoStatus is rebuilt, even when cover is null.
        final VideoStatus _tmpVideoStatus = value.getVideoStatus();
        if (_tmpVideoStatus != null) {
          stmt.bindLong(43, _tmpVideoStatus.getStatus());
          if (_tmpVideoStatus.getCover() == null) {
            stmt.bindNull(44);
          } else {
            stmt.bindString(44, _tmpVideoStatus.getCover());
          }
        } else {
          stmt.bindNull(43);
          stmt.bindNull(44);
        }
        // The BoltInfoEntity spans positions 45 and 46, and both are longs. A present object
        // therefore writes two numbers, and a null object writes two NULLs, which the readers turn
        // back into null.
        final BoltInfoEntity _tmpBoltInfo = value.getBoltInfo();
        if (_tmpBoltInfo != null) {
          stmt.bindLong(45, _tmpBoltInfo.getIReadTime());
          stmt.bindLong(46, _tmpBoltInfo.getOppositeReadTime());
        } else {
          stmt.bindNull(45);
          stmt.bindNull(46);
        }
      }
    };
    // The delete adapter binds only the key.
    this.__deletionAdapterOfConversation = new EntityDeletionOrUpdateAdapter<Conversation>(__db) {
      @Override
      public String createQuery() {
        // The DELETE statement matches on the primary key, and handle() runs it for the given
        // object.
        return "DELETE FROM `conversation_tab` WHERE `conversation_primary_key` = ?";
      }

      // Only the primary key is bound, so deleting an object whose key is not stored changes no
      // rows and raises no error.
      @Override
      public void bind(SupportSQLiteStatement stmt, Conversation value) {
        stmt.bindLong(1, value.getConversation_primary_key());
      }
    };
    // UPDATE OR ABORT makes a constraint violation fail the statement with an exception and undo
    // that statement's change. The exception then escapes the surrounding transaction in update(),
    // which is rolled back.
    this.__updateAdapterOfConversation = new EntityDeletionOrUpdateAdapter<Conversation>(__db) {
      @Override
      public String createQuery() {
        // This statement has 47 placeholders: 1 to 46 set the columns in the same order as the
        // insert, and 47 is the key in the WHERE clause.
        return "UPDATE OR ABORT `conversation_tab` SET `conversation_primary_key` = ?,`userId` = ?,`username` = ?,`member` = ?,`gender` = ?,`avatarUrl` = ?,`thumbUrl` = ?,`online` = ?,`created` = ?,`duration` = ?,`historyId` = ?,`message_id` = ?,`message` = ?,`content` = ?,`type` = ?,`type_id` = ?,`messageType` = ?,`roomId` = ?,`url` = ?,`localPhotoPath` = ?,`private_photo_count` = ?,`can_access_my_Private` = ?,`private_album_status` = ?,`real_chat` = ?,`local_id` = ?,`fromUid` = ?,`from_name` = ?,`to_uid` = ?,`time` = ?,`show_recall` = ?,`imClientId` = ?,`messageStatus` = ?,`width` = ?,`height` = ?,`photo_type` = ?,`showTime` = ?,`city` = ?,`cityId` = ?,`country` = ?,`countryId` = ?,`state` = ?,`stateId` = ?,`status` = ?,`cover` = ?,`blot_self_read_time` = ?,`blot_opposite_read_time` = ? WHERE `conversation_primary_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conversation value) {
        // The key is bound twice: here at 1 to set the column, and at 47 to find the row. For key
        // 12 the statement becomes SET conversation_primary_key = 12 ... WHERE
        // conversation_primary_key = 12, so the key itself is left unchanged.
        stmt.bindLong(1, value.getConversation_primary_key());
        if (value.getSenderUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSenderUserId());
        }
        if (value.getSenderUsername() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSenderUsername());
        }
        stmt.bindLong(4, value.getMember());
        stmt.bindLong(5, value.getGender());
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAvatarUrl());
        }
        if (value.getThumbUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThumbUrl());
        }
        stmt.bindLong(8, value.getOnline());
        stmt.bindLong(9, value.getCreated());
        if (value.getDuration() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDuration());
        }
        if (value.getHistoryId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getHistoryId());
        }
        if (value.getMessageId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMessageId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMessage());
        }
        if (value.getContent() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getContent());
        }
        if (value.getType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getType());
        }
        stmt.bindLong(16, value.getTypeId());
        stmt.bindLong(17, value.getMessageType());
        if (value.getRoomId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRoomId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getUrl());
        }
        if (value.getLocalPhotoPath() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLocalPhotoPath());
        }
        stmt.bindLong(21, value.getPrivatePhotoCount());
        stmt.bindLong(22, value.getCanAccessMyPrivate());
        stmt.bindLong(23, value.getPrivateAlbumStatus());
        stmt.bindLong(24, value.getRealChat());
        if (value.getLocalId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getLocalId());
        }
        if (value.getFromUid() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getFromUid());
        }
        if (value.getFromName() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getFromName());
        }
        if (value.getToUid() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getToUid());
        }
        stmt.bindLong(29, value.getTime());
        stmt.bindLong(30, value.getShowRecall());
        if (value.getImClientId() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getImClientId());
        }
        stmt.bindLong(32, value.getMessageStatus());
        stmt.bindLong(33, value.getWidth());
        stmt.bindLong(34, value.getHeight());
        stmt.bindLong(35, value.getPhotoType());
        stmt.bindLong(36, value.getShowTime());
        // The Location, VideoStatus and BoltInfoEntity groups are flattened exactly as in the
        // insertion adapter. Both must stay in step with the readers' all-NULL tests, or nested
        // objects will come back null or half-filled.
        final Location _tmpLocation = value.getLocation();
        if (_tmpLocation != null) {
          if (_tmpLocation.getCity() == null) {
            stmt.bindNull(37);
          } else {
            stmt.bindString(37, _tmpLocation.getCity());
          }
          if (_tmpLocation.getCityId() == null) {
            stmt.bindNull(38);
          } else {
            stmt.bindString(38, _tmpLocation.getCityId());
          }
          if (_tmpLocation.getCountry() == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindString(39, _tmpLocation.getCountry());
          }
          if (_tmpLocation.getCountryId() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmpLocation.getCountryId());
          }
          if (_tmpLocation.getState() == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmpLocation.getState());
          }
          if (_tmpLocation.getStateId() == null) {
            stmt.bindNull(42);
          } else {
            stmt.bindString(42, _tmpLocation.getStateId());
          }
        } else {
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
        }
        final VideoStatus _tmpVideoStatus = value.getVideoStatus();
        if (_tmpVideoStatus != null) {
          stmt.bindLong(43, _tmpVideoStatus.getStatus());
          if (_tmpVideoStatus.getCover() == null) {
            stmt.bindNull(44);
          } else {
            stmt.bindString(44, _tmpVideoStatus.getCover());
          }
        } else {
          stmt.bindNull(43);
          stmt.bindNull(44);
        }
        final BoltInfoEntity _tmpBoltInfo = value.getBoltInfo();
        if (_tmpBoltInfo != null) {
          stmt.bindLong(45, _tmpBoltInfo.getIReadTime());
          stmt.bindLong(46, _tmpBoltInfo.getOppositeReadTime());
        } else {
          stmt.bindNull(45);
          stmt.bindNull(46);
        }
        // The WHERE placeholder reuses the same key as position 1. If no row has that key, the
        // update matches nothing and handle() simply reports zero rows.
        stmt.bindLong(47, value.getConversation_primary_key());
      }
    };
    this.__preparedStmtOfUpdateConversationByRoomId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Although the method is named for rooms, the row is found by local_id and roomId
        // together. A null in either argument binds NULL, and col = NULL is never true in SQL, so
        // nothing is updated.
        final String _query = "UPDATE conversation_tab SET message_id = ? , messageStatus =? WHERE local_id =  ? AND roomId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateConversationImageByRoomId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is message_id, width, height, messageStatus, local_id, roomId. The
        // calling method binds in this order, not in the order of its parameters.
        final String _query = "UPDATE conversation_tab SET message_id = ? ,width = ?, height = ?, messageStatus =? WHERE local_id =  ? AND roomId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateConversationByLocalId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With only local_id in the WHERE clause, every row sharing that local id is updated,
        // whatever room it is in.
        final String _query = "UPDATE conversation_tab SET message_id = ? , messageStatus =? WHERE  local_id =  ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateConversationImageByLocalId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is message_id, width, height, messageStatus, local_id.
        final String _query = "UPDATE conversation_tab SET message_id = ? , width = ?, height = ?, messageStatus =? WHERE  local_id =  ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateConversationImageUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Also rewrites created. Because the room queries sort by created, this can move the row
        // within their results.
        final String _query = "UPDATE conversation_tab SET url = ? ,localPhotoPath = ? , width = ?, height = ? , created = ? WHERE  local_id =  ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Seven placeholders: message, content, type, type_id, messageType, then message_id and
        // roomId for the match.
        final String _query = "UPDATE conversation_tab SET message=?,content = ? ,type = ?,type_id= ? ,messageType = ? WHERE message_id =? AND roomId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVideoChatMessageContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // status here is the column that reads back as VideoStatus.status. Setting it on a row
        // whose status and cover were both NULL makes later reads return a non-null VideoStatus
        // for that row.
        final String _query = "UPDATE conversation_tab SET message=?,content = ? ,status= ?,duration = ? WHERE message_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVideoChatMessageContentByLocalId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Replaces message_id on rows found by local_id. Later lookups by message_id only find the
        // row under the new id.
        final String _query = "UPDATE conversation_tab SET message=?,content = ? ,message_id= ?  WHERE local_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageReadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A single-column update keyed by message_id.
        final String _query = "UPDATE conversation_tab SET messageStatus=? WHERE message_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageAccessPrivatePhotoStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is messageStatus, url, private_photo_count, private_album_status,
        // message_id.
        final String _query = "UPDATE conversation_tab SET messageStatus=?,url = ? , private_photo_count =?,private_album_status=? WHERE message_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateInviteUploadPhotoPhoto = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is photo_type, url, width, height, private_album_status, message_id.
        final String _query = "UPDATE conversation_tab SET photo_type=?,url = ? ,  width = ?, height = ?,private_album_status=? WHERE message_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMatchStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only real_chat changes. A null message_id matches no row.
        final String _query = "UPDATE conversation_tab SET real_chat=?  WHERE message_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRequestAccessPrivatePhotoStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only can_access_my_Private changes, keyed by message_id.
        final String _query = "UPDATE conversation_tab SET can_access_my_Private=?  WHERE message_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBoltMessageOp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Setting this on a row where both read-time columns were NULL makes later reads build a
        // BoltInfoEntity for it. That object's self read time then comes from a NULL column.
        final String _query = "UPDATE conversation_tab SET blot_opposite_read_time =? WHERE message_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBoltMessageSelf = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same effect as the opposite read time above: the first write to either read-time column
        // makes the row read back with a non-null BoltInfoEntity.
        final String _query = "UPDATE conversation_tab SET blot_self_read_time =? WHERE message_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every conversation row.
        final String _query = "DELETE FROM conversation_tab";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTipsMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions must hold. A null roomId binds NULL and deletes nothing.
        final String _query = "DELETE FROM conversation_tab WHERE roomId =? AND messageType=?";
        return _query;
      }
    };
  }

  // A suspending insert. CoroutinesRoom.execute with true runs the callable as a transactional
  // write, off the caller's thread unless a transaction is already open. The returned Object is
  // either Unit or the coroutine suspension marker.
  @Override
  public Object insert(final Conversation conversation,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // endTransaction in finally commits only if setTransactionSuccessful was reached. If the
        // insert throws, the transaction is rolled back and the exception reaches the coroutine.
        __db.beginTransaction();
        try {
          // The single-object insert runs the shared INSERT OR REPLACE statement once with this
          // Conversation bound.
          __insertionAdapterOfConversation.insert(conversation);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Every element goes through the same statement inside one transaction. Either the whole list is
  // stored or, if any row throws, none of it is. An empty list commits an empty transaction.
  @Override
  public Object insertList(final List<? extends Conversation> conversation,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The Iterable overload binds and runs the statement once per element, in list order.
          // With OR REPLACE, a later element with the same key overwrites an earlier one.
          __insertionAdapterOfConversation.insert(conversation);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // A suspending delete by primary key, run as a transactional write like insert.
  @Override
  public Object delete(final Conversation conversation,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle() returns the number of rows deleted, and that count is dropped here. Callers
          // cannot tell whether a row existed.
          __deletionAdapterOfConversation.handle(conversation);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // A suspending full-row update. The passed object's key selects the row, and all 46 columns are
  // overwritten from it, including nulls.
  @Override
  public Object update(final Conversation conversation,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If the key is not stored, zero rows change and no error is raised. A constraint
          // failure aborts the statement and rolls back the transaction.
          __updateAdapterOfConversation.handle(conversation);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // The parameter order (messageId, localId, messageStatus, roomId) differs from the placeholder
  // order (message_id, messageStatus, local_id, roomId). The binds below follow the SQL, so the
  // two orders must not be confused when editing.
  @Override
  public void updateConversationByRoomId(String messageId, String localId, int messageStatus,
      String roomId) {
    // A blocking method: it checks that it is not being called inside a suspending Room
    // transaction, which this synchronous call would bypass.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConversationByRoomId.acquire();
    // A null messageId stores NULL in message_id. After that, lookups by message_id cannot match
    // this row.
    if (messageId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, messageId);
    }
    _stmt.bindLong(2, messageStatus);
    // local_id and roomId form the WHERE clause. A null in either binds NULL, which never equals a
    // column value, so the call then updates nothing.
    if (localId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, localId);
    }
    if (roomId == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, roomId);
    }
    // Each call opens its own transaction on the calling thread. Room's beginTransaction rejects
    // the main thread unless the database was built to allow it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to the pool after the transaction ends. This also happens when
      // executeUpdateDelete throws, so a failed call still frees the statement.
      __preparedStmtOfUpdateConversationByRoomId.release(_stmt);
    }
  }

  // Placeholder order is message_id, width, height, messageStatus, local_id, roomId. This differs
  // from the parameter order (messageId, localId, messageStatus, roomId, width, height).
  @Override
  public void updateConversationImageByRoomId(String messageId, String localId, int messageStatus,
      String roomId, int width, int height) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConversationImageByRoomId.acquire();
    if (messageId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, messageId);
    }
    // Positions 2 to 4 take width, height and messageStatus, bound as numbers. Zero is stored as
    // 0, not NULL.
    _stmt.bindLong(2, width);
    _stmt.bindLong(3, height);
    _stmt.bindLong(4, messageStatus);
    // The match is on local_id and roomId. A null in either makes the update a no-op.
    if (localId == null) {
      _stmt.bindNull(5);
    } else {
      _stmt.bindString(5, localId);
    }
    if (roomId == null) {
      _stmt.bindNull(6);
    } else {
      _stmt.bindString(6, roomId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateConversationImageByRoomId.release(_stmt);
    }
  }

  // Same as updateConversationByRoomId but matched on local_id alone, so rows with that local id
  // in any room are updated.
  @Override
  public void updateConversationByLocalId(String messageId, String localId, int messageStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConversationByLocalId.acquire();
    if (messageId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, messageId);
    }
    // messageStatus goes to placeholder 2 even though it is the method's third parameter.
    _stmt.bindLong(2, messageStatus);
    if (localId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, localId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateConversationByLocalId.release(_stmt);
    }
  }

  // Binds message_id, width, height, messageStatus, then local_id. The match covers every room.
  @Override
  public void updateConversationImageByLocalId(String messageId, String localId, int messageStatus,
      int width, int height) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConversationImageByLocalId.acquire();
    if (messageId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, messageId);
    }
    _stmt.bindLong(2, width);
    _stmt.bindLong(3, height);
    _stmt.bindLong(4, messageStatus);
    if (localId == null) {
      _stmt.bindNull(5);
    } else {
      _stmt.bindString(5, localId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateConversationImageByLocalId.release(_stmt);
    }
  }

  // The parameter order (url, localPhotoPath, localId, width, height, created) differs from the
  // SQL order, which puts local_id last at placeholder 6.
  @Override
  public void updateConversationImageUrl(String url, String localPhotoPath, String localId, int width,
      int height, long created) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConversationImageUrl.acquire();
    if (url == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, url);
    }
    if (localPhotoPath == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, localPhotoPath);
    }
    _stmt.bindLong(3, width);
    _stmt.bindLong(4, height);
    // created is bound as a long and rewrites the sort key used by the room queries.
    _stmt.bindLong(5, created);
    // A null localId binds NULL, which matches no row.
    if (localId == null) {
      _stmt.bindNull(6);
    } else {
      _stmt.bindString(6, localId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateConversationImageUrl.release(_stmt);
    }
  }

  // Writes content into both message and content, and typeId into both type_id and messageType.
  // The row is chosen by message_id and roomId together.
  @Override
  public void updateMessageContent(String messageId, String content, String roomId,
      String type, int typeId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageContent.acquire();
    // message and content columns both receive the same value
    if (content == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, content);
    }
    if (content == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, content);
    }
    if (type == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, type);
    }
    // Placeholders 4 and 5 are type_id and messageType, and both receive typeId. After this call
    // the row's messageType equals its typeId.
    _stmt.bindLong(4, typeId);
    _stmt.bindLong(5, typeId);
    // Placeholders 6 and 7 form the WHERE clause. A null messageId or roomId means no row matches.
    if (messageId == null) {
      _stmt.bindNull(6);
    } else {
      _stmt.bindString(6, messageId);
    }
    if (roomId == null) {
      _stmt.bindNull(7);
    } else {
      _stmt.bindString(7, roomId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageContent.release(_stmt);
    }
  }

  // Updates rows found by message_id in any room. It writes content to message and content, status
  // to the VideoStatus status column, and duration.
  @Override
  public void updateVideoChatMessageContent(String messageId, String content, int status,
      String duration) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVideoChatMessageContent.acquire();
    if (content == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, content);
    }
    if (content == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, content);
    }
    // Once status is written as a number, later reads build a non-null VideoStatus for the row,
    // even if cover is still NULL.
    _stmt.bindLong(3, status);
    // duration is a String column. A null argument clears it to NULL.
    if (duration == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, duration);
    }
    if (messageId == null) {
      _stmt.bindNull(5);
    } else {
      _stmt.bindString(5, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVideoChatMessageContent.release(_stmt);
    }
  }

  // Finds rows by local_id, writes content into message and content, and stores messageId as the
  // new message_id.
  @Override
  public void updateVideoChatMessageContentByLocalId(String messageId, String content,
      String localId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVideoChatMessageContentByLocalId.acquire();
    if (content == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, content);
    }
    if (content == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, content);
    }
    // Placeholder 3 is the new message_id. A null here clears it, after which updates and lookups
    // keyed by message_id cannot reach the row.
    if (messageId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, messageId);
    }
    // local_id is the only match condition. A null localId updates nothing.
    if (localId == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, localId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVideoChatMessageContentByLocalId.release(_stmt);
    }
  }

  // Sets messageStatus on rows with the given message_id. Several rows sharing one message id are
  // all changed.
  @Override
  public void updateMessageReadStatus(int messageStatus, String messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageReadStatus.acquire();
    // The status is bound first because it is the SET value. The message id follows as the WHERE
    // value.
    _stmt.bindLong(1, messageStatus);
    if (messageId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageReadStatus.release(_stmt);
    }
  }

  // The parameter order (messageStatus, messageId, url, privatePhotoCount, privateAlbumStatus)
  // differs from the placeholders, where message_id comes last at 5.
  @Override
  public void updateMessageAccessPrivatePhotoStatus(int messageStatus, String messageId, String url,
      int privatePhotoCount, int privateAlbumStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageAccessPrivatePhotoStatus.acquire();
    _stmt.bindLong(1, messageStatus);
    // A null url clears the url column rather than leaving it unchanged.
    if (url == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, url);
    }
    _stmt.bindLong(3, privatePhotoCount);
    _stmt.bindLong(4, privateAlbumStatus);
    if (messageId == null) {
      _stmt.bindNull(5);
    } else {
      _stmt.bindString(5, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageAccessPrivatePhotoStatus.release(_stmt);
    }
  }

  // photoType is bound first because photo_type is the first SET column, although it is the third
  // parameter.
  @Override
  public void updateInviteUploadPhotoPhoto(String messageId, String url, int photoType, int width,
      int height, int privateAlbumStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInviteUploadPhotoPhoto.acquire();
    _stmt.bindLong(1, photoType);
    if (url == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, url);
    }
    _stmt.bindLong(3, width);
    _stmt.bindLong(4, height);
    // private_album_status is placeholder 5, and message_id follows at 6 as the match.
    _stmt.bindLong(5, privateAlbumStatus);
    if (messageId == null) {
      _stmt.bindNull(6);
    } else {
      _stmt.bindString(6, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateInviteUploadPhotoPhoto.release(_stmt);
    }
  }

  // Sets real_chat on rows matched by message_id. A null messageId matches none.
  @Override
  public void updateMatchStatus(String messageId, int realChatStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMatchStatus.acquire();
    _stmt.bindLong(1, realChatStatus);
    if (messageId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMatchStatus.release(_stmt);
    }
  }

  // Sets can_access_my_Private on rows matched by message_id.
  @Override
  public void updateRequestAccessPrivatePhotoStatus(String messageId, int canAccessMyPrivate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRequestAccessPrivatePhotoStatus.acquire();
    _stmt.bindLong(1, canAccessMyPrivate);
    if (messageId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRequestAccessPrivatePhotoStatus.release(_stmt);
    }
  }

  // Stores the opposite read time as a long in blot_opposite_read_time. It reads back through
  // BoltInfoEntity.getOppositeReadTime.
  @Override
  public void updateBoltMessageOp(String messageId, long oppositeReadTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBoltMessageOp.acquire();
    _stmt.bindLong(1, oppositeReadTime);
    if (messageId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBoltMessageOp.release(_stmt);
    }
  }

  // Stores the self read time in blot_self_read_time. It reads back through
  // BoltInfoEntity.getIReadTime.
  @Override
  public void updateBoltMessageSelf(String messageId, long selfReadTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBoltMessageSelf.acquire();
    _stmt.bindLong(1, selfReadTime);
    if (messageId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBoltMessageSelf.release(_stmt);
    }
  }

  // Removes every row in one transaction. Observers of the LiveData reads then receive an empty
  // list.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Deletes rows whose roomId and messageType both match. The messageType is compared as a number,
  // so 0 matches only rows stored with 0.
  @Override
  public void deleteTipsMessage(String roomId, int messageType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTipsMessage.acquire();
    if (roomId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, roomId);
    }
    _stmt.bindLong(2, messageType);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTipsMessage.release(_stmt);
    }
  }

  // Returns LiveData that runs SELECT * while observed and runs it again after any committed write
  // to conversation_tab. No ORDER BY is given, so SQL does not fix the row order.
  @Override
  public LiveData<List<Conversation>> getAllConversation() {
    final String _sql = "SELECT * FROM conversation_tab";
    // A pooled query with zero arguments. It is kept for as long as the LiveData's callable
    // exists, because each invalidation reruns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list tells the invalidation tracker what to watch. false means the query is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"conversation_tab"}, false, new Callable<List<Conversation>>() {
      @Override
      public List<Conversation> call() throws Exception {
        // The query runs against the shared database with no copy of the cursor and no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are resolved once per run, before the loop. getColumnIndexOrThrow
          // throws if a column is missing from the result instead of returning -1.
          final int _cursorIndexOfConversationPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_primary_key");
          final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "historyId");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLocalPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPhotoPath");
          final int _cursorIndexOfPrivatePhotoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "private_photo_count");
          final int _cursorIndexOfCanAccessMyPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "can_access_my_Private");
          final int _cursorIndexOfPrivateAlbumStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "private_album_status");
          final int _cursorIndexOfRealChat = CursorUtil.getColumnIndexOrThrow(_cursor, "real_chat");
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          final int _cursorIndexOfFromUid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUid");
          final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "from_name");
          final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "to_uid");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfShowRecall = CursorUtil.getColumnIndexOrThrow(_cursor, "show_recall");
          final int _cursorIndexOfImClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "imClientId");
          final int _cursorIndexOfMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStatus");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfPhotoType = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_type");
          final int _cursorIndexOfShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "showTime");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfIReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "blot_self_read_time");
          final int _cursorIndexOfOppositeReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "blot_opposite_read_time");
          // The list is sized from the cursor's row count, so an empty table yields an empty list,
          // never null.
          final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
          // Each pass reads one row into local values, then builds one Conversation from them.
          while(_cursor.moveToNext()) {
            final Conversation _item;
            final int _tmpConversation_primary_key;
            // The key is read as an int, although it was written with bindLong. Keys beyond int
            // range would not fit.
            _tmpConversation_primary_key = _cursor.getInt(_cursorIndexOfConversationPrimaryKey);
            final String _tmpSenderUserId;
            _tmpSenderUserId = _cursor.getString(_cursorIndexOfSenderUserId);
            final String _tmpSenderUsername;
            _tmpSenderUsername = _cursor.getString(_cursorIndexOfSenderUsername);
            final int _tmpMember;
            _tmpMember = _cursor.getInt(_cursorIndexOfMember);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            final String _tmpAvatarUrl;
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            final String _tmpThumbUrl;
            _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            final int _tmpOnline;
            _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            final String _tmpHistoryId;
            _tmpHistoryId = _cursor.getString(_cursorIndexOfHistoryId);
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpTypeId;
            _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
            final int _tmpMessageType;
            _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
            final String _tmpRoomId;
            _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpLocalPhotoPath;
            _tmpLocalPhotoPath = _cursor.getString(_cursorIndexOfLocalPhotoPath);
            final int _tmpPrivatePhotoCount;
            _tmpPrivatePhotoCount = _cursor.getInt(_cursorIndexOfPrivatePhotoCount);
            final int _tmpCanAccessMyPrivate;
            _tmpCanAccessMyPrivate = _cursor.getInt(_cursorIndexOfCanAccessMyPrivate);
            final int _tmpPrivateAlbumStatus;
            _tmpPrivateAlbumStatus = _cursor.getInt(_cursorIndexOfPrivateAlbumStatus);
            final int _tmpRealChat;
            _tmpRealChat = _cursor.getInt(_cursorIndexOfRealChat);
            final String _tmpLocalId;
            _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            final String _tmpFromUid;
            _tmpFromUid = _cursor.getString(_cursorIndexOfFromUid);
            final String _tmpFromName;
            _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
            final String _tmpToUid;
            _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final int _tmpShowRecall;
            _tmpShowRecall = _cursor.getInt(_cursorIndexOfShowRecall);
            final String _tmpImClientId;
            _tmpImClientId = _cursor.getString(_cursorIndexOfImClientId);
            final int _tmpMessageStatus;
            _tmpMessageStatus = _cursor.getInt(_cursorIndexOfMessageStatus);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final int _tmpPhotoType;
            _tmpPhotoType = _cursor.getInt(_cursorIndexOfPhotoType);
            final int _tmpShowTime;
            _tmpShowTime = _cursor.getInt(_cursorIndexOfShowTime);
            final Location _tmpLocation;
            // A Location is built only when at least one of its six columns is not NULL. For
            // example, a row with only country set gets a Location holding that country and five
            // nulls.
            if (!(_cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCityId) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfCountryId) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfStateId))) {
              final String _tmpCity;
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
              final String _tmpCityId;
              _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
              final String _tmpCountry;
              _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
              final String _tmpCountryId;
              _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
              final String _tmpState;
              _tmpState = _cursor.getString(_cursorIndexOfState);
              final String _tmpStateId;
              _tmpStateId = _cursor.getString(_cursorIndexOfStateId);
              _tmpLocation = new Location(_tmpCity,_tmpCityId,_tmpCountry,_tmpCountryId,_tmpState,_tmpStateId);
            } else {
              _tmpLocation = null;
            }
            final VideoStatus _tmpVideoStatus;
            // A VideoStatus is rebuilt unless both status and cover are NULL. Rows written with a
            // non-null VideoStatus always pass this test.
            if (!(_cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCover))) {
              final int _tmpStatus;
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
              final String _tmpCover;
              _tmpCover = _cursor.getString(_cursorIndexOfCover);
              _tmpVideoStatus = new VideoStatus(_tmpStatus,_tmpCover);
            } else {
              _tmpVideoStatus = null;
            }
            final BoltInfoEntity _tmpBoltInfo;
            // A BoltInfoEntity is built through its no-arg constructor and setters whenever either
            // read-time column is not NULL. Otherwise the field is null.
            if (!(_cursor.isNull(_cursorIndexOfIReadTime) && _cursor.isNull(_cursorIndexOfOppositeReadTime))) {
              _tmpBoltInfo = new BoltInfoEntity();
              _tmpBoltInfo.setIReadTime(_cursor.getLong(_cursorIndexOfIReadTime));
              _tmpBoltInfo.setOppositeReadTime(_cursor.getLong(_cursorIndexOfOppositeReadTime));
            } else {
              _tmpBoltInfo = null;
            }
            // Arguments follow the Conversation constructor's order. The three nested groups come
            // last, after showTime.
            _item = new Conversation(_tmpConversation_primary_key,_tmpSenderUserId,_tmpSenderUsername,_tmpMember,_tmpGender,_tmpAvatarUrl,_tmpThumbUrl,_tmpOnline,_tmpCreated,_tmpDuration,_tmpHistoryId,_tmpMessageId,_tmpMessage,_tmpContent,_tmpType,_tmpTypeId,_tmpMessageType,_tmpRoomId,_tmpUrl,_tmpLocalPhotoPath,_tmpPrivatePhotoCount,_tmpCanAccessMyPrivate,_tmpPrivateAlbumStatus,_tmpRealChat,_tmpLocalId,_tmpFromUid,_tmpFromName,_tmpToUid,_tmpTime,_tmpShowRecall,_tmpImClientId,_tmpMessageStatus,_tmpWidth,_tmpHeight,_tmpPhotoType,_tmpShowTime,_tmpLocation,_tmpVideoStatus,_tmpBoltInfo);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, including when a row fails to read. The pooled
          // query itself stays open for later runs.
          _cursor.close();
        }
      }

      // The query is released only when the callable is finalized, not in a finally block, because
      // the LiveData may run the callable many times.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Live list of one room's rows, run again after writes to conversation_tab. The room id is bound
  // once here and reused on every rerun.
  @Override
  public LiveData<List<Conversation>> getConversationByRoomId(String roomId) {
    // Sorted by created, largest first. Rows with created 100, 300 and 200 come back as 300, 200,
    // 100.
    final String _sql = "SELECT * FROM conversation_tab WHERE roomId = ? ORDER BY created DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null roomId binds NULL, and roomId = NULL is never true, so the LiveData emits empty
    // lists.
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    // This watches the whole table, so a write to any room also reruns this room's query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"conversation_tab"}, false, new Callable<List<Conversation>>() {
      @Override
      public List<Conversation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfConversationPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_primary_key");
          final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "historyId");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLocalPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPhotoPath");
          final int _cursorIndexOfPrivatePhotoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "private_photo_count");
          final int _cursorIndexOfCanAccessMyPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "can_access_my_Private");
          final int _cursorIndexOfPrivateAlbumStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "private_album_status");
          final int _cursorIndexOfRealChat = CursorUtil.getColumnIndexOrThrow(_cursor, "real_chat");
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          final int _cursorIndexOfFromUid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUid");
          final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "from_name");
          final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "to_uid");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfShowRecall = CursorUtil.getColumnIndexOrThrow(_cursor, "show_recall");
          final int _cursorIndexOfImClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "imClientId");
          final int _cursorIndexOfMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStatus");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfPhotoType = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_type");
          final int _cursorIndexOfShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "showTime");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfIReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "blot_self_read_time");
          final int _cursorIndexOfOppositeReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "blot_opposite_read_time");
          final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Conversation _item;
            final int _tmpConversation_primary_key;
            _tmpConversation_primary_key = _cursor.getInt(_cursorIndexOfConversationPrimaryKey);
            final String _tmpSenderUserId;
            _tmpSenderUserId = _cursor.getString(_cursorIndexOfSenderUserId);
            final String _tmpSenderUsername;
            _tmpSenderUsername = _cursor.getString(_cursorIndexOfSenderUsername);
            final int _tmpMember;
            _tmpMember = _cursor.getInt(_cursorIndexOfMember);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            final String _tmpAvatarUrl;
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            final String _tmpThumbUrl;
            _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            final int _tmpOnline;
            _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            final String _tmpHistoryId;
            _tmpHistoryId = _cursor.getString(_cursorIndexOfHistoryId);
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpTypeId;
            _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
            final int _tmpMessageType;
            _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
            final String _tmpRoomId;
            _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpLocalPhotoPath;
            _tmpLocalPhotoPath = _cursor.getString(_cursorIndexOfLocalPhotoPath);
            final int _tmpPrivatePhotoCount;
            _tmpPrivatePhotoCount = _cursor.getInt(_cursorIndexOfPrivatePhotoCount);
            final int _tmpCanAccessMyPrivate;
            _tmpCanAccessMyPrivate = _cursor.getInt(_cursorIndexOfCanAccessMyPrivate);
            final int _tmpPrivateAlbumStatus;
            _tmpPrivateAlbumStatus = _cursor.getInt(_cursorIndexOfPrivateAlbumStatus);
            final int _tmpRealChat;
            _tmpRealChat = _cursor.getInt(_cursorIndexOfRealChat);
            final String _tmpLocalId;
            _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            final String _tmpFromUid;
            _tmpFromUid = _cursor.getString(_cursorIndexOfFromUid);
            final String _tmpFromName;
            _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
            final String _tmpToUid;
            _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final int _tmpShowRecall;
            _tmpShowRecall = _cursor.getInt(_cursorIndexOfShowRecall);
            final String _tmpImClientId;
            _tmpImClientId = _cursor.getString(_cursorIndexOfImClientId);
            final int _tmpMessageStatus;
            _tmpMessageStatus = _cursor.getInt(_cursorIndexOfMessageStatus);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final int _tmpPhotoType;
            _tmpPhotoType = _cursor.getInt(_cursorIndexOfPhotoType);
            final int _tmpShowTime;
            _tmpShowTime = _cursor.getInt(_cursorIndexOfShowTime);
            final Location _tmpLocation;
            // Nested groups are rebuilt with the same all-NULL rules as in getAllConversation.
            if (!(_cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCityId) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfCountryId) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfStateId))) {
              final String _tmpCity;
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
              final String _tmpCityId;
              _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
              final String _tmpCountry;
              _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
              final String _tmpCountryId;
              _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
              final String _tmpState;
              _tmpState = _cursor.getString(_cursorIndexOfState);
              final String _tmpStateId;
              _tmpStateId = _cursor.getString(_cursorIndexOfStateId);
              _tmpLocation = new Location(_tmpCity,_tmpCityId,_tmpCountry,_tmpCountryId,_tmpState,_tmpStateId);
            } else {
              _tmpLocation = null;
            }
            final VideoStatus _tmpVideoStatus;
            if (!(_cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCover))) {
              final int _tmpStatus;
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
              final String _tmpCover;
              _tmpCover = _cursor.getString(_cursorIndexOfCover);
              _tmpVideoStatus = new VideoStatus(_tmpStatus,_tmpCover);
            } else {
              _tmpVideoStatus = null;
            }
            final BoltInfoEntity _tmpBoltInfo;
            if (!(_cursor.isNull(_cursorIndexOfIReadTime) && _cursor.isNull(_cursorIndexOfOppositeReadTime))) {
              _tmpBoltInfo = new BoltInfoEntity();
              _tmpBoltInfo.setIReadTime(_cursor.getLong(_cursorIndexOfIReadTime));
              _tmpBoltInfo.setOppositeReadTime(_cursor.getLong(_cursorIndexOfOppositeReadTime));
            } else {
              _tmpBoltInfo = null;
            }
            _item = new Conversation(_tmpConversation_primary_key,_tmpSenderUserId,_tmpSenderUsername,_tmpMember,_tmpGender,_tmpAvatarUrl,_tmpThumbUrl,_tmpOnline,_tmpCreated,_tmpDuration,_tmpHistoryId,_tmpMessageId,_tmpMessage,_tmpContent,_tmpType,_tmpTypeId,_tmpMessageType,_tmpRoomId,_tmpUrl,_tmpLocalPhotoPath,_tmpPrivatePhotoCount,_tmpCanAccessMyPrivate,_tmpPrivateAlbumStatus,_tmpRealChat,_tmpLocalId,_tmpFromUid,_tmpFromName,_tmpToUid,_tmpTime,_tmpShowRecall,_tmpImClientId,_tmpMessageStatus,_tmpWidth,_tmpHeight,_tmpPhotoType,_tmpShowTime,_tmpLocation,_tmpVideoStatus,_tmpBoltInfo);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot suspending version of the room query. It uses the same SQL and sort as
  // getConversationByRoomId but returns the list once.
  @Override
  public Object getConversationListByRoomId(String roomId,
      Continuation<? super List<Conversation>> continuation) {
    final String _sql = "SELECT * FROM conversation_tab WHERE roomId = ? ORDER BY created DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    // false runs the read on Room's query executor without a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<Conversation>>() {
      @Override
      public List<Conversation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfConversationPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_primary_key");
          final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "historyId");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLocalPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPhotoPath");
          final int _cursorIndexOfPrivatePhotoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "private_photo_count");
          final int _cursorIndexOfCanAccessMyPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "can_access_my_Private");
          final int _cursorIndexOfPrivateAlbumStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "private_album_status");
          final int _cursorIndexOfRealChat = CursorUtil.getColumnIndexOrThrow(_cursor, "real_chat");
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          final int _cursorIndexOfFromUid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUid");
          final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "from_name");
          final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "to_uid");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfShowRecall = CursorUtil.getColumnIndexOrThrow(_cursor, "show_recall");
          final int _cursorIndexOfImClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "imClientId");
          final int _cursorIndexOfMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStatus");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfPhotoType = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_type");
          final int _cursorIndexOfShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "showTime");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfIReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "blot_self_read_time");
          final int _cursorIndexOfOppositeReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "blot_opposite_read_time");
          // Sized from the row count; a room with no rows yields an empty list.
          final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Conversation _item;
            final int _tmpConversation_primary_key;
            _tmpConversation_primary_key = _cursor.getInt(_cursorIndexOfConversationPrimaryKey);
            final String _tmpSenderUserId;
            _tmpSenderUserId = _cursor.getString(_cursorIndexOfSenderUserId);
            final String _tmpSenderUsername;
            _tmpSenderUsername = _cursor.getString(_cursorIndexOfSenderUsername);
            final int _tmpMember;
            _tmpMember = _cursor.getInt(_cursorIndexOfMember);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            final String _tmpAvatarUrl;
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            final String _tmpThumbUrl;
            _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            final int _tmpOnline;
            _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            final String _tmpHistoryId;
            _tmpHistoryId = _cursor.getString(_cursorIndexOfHistoryId);
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpTypeId;
            _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
            final int _tmpMessageType;
            _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
            final String _tmpRoomId;
            _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpLocalPhotoPath;
            _tmpLocalPhotoPath = _cursor.getString(_cursorIndexOfLocalPhotoPath);
            final int _tmpPrivatePhotoCount;
            _tmpPrivatePhotoCount = _cursor.getInt(_cursorIndexOfPrivatePhotoCount);
            final int _tmpCanAccessMyPrivate;
            _tmpCanAccessMyPrivate = _cursor.getInt(_cursorIndexOfCanAccessMyPrivate);
            final int _tmpPrivateAlbumStatus;
            _tmpPrivateAlbumStatus = _cursor.getInt(_cursorIndexOfPrivateAlbumStatus);
            final int _tmpRealChat;
            _tmpRealChat = _cursor.getInt(_cursorIndexOfRealChat);
            final String _tmpLocalId;
            _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            final String _tmpFromUid;
            _tmpFromUid = _cursor.getString(_cursorIndexOfFromUid);
            final String _tmpFromName;
            _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
            final String _tmpToUid;
            _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final int _tmpShowRecall;
            _tmpShowRecall = _cursor.getInt(_cursorIndexOfShowRecall);
            final String _tmpImClientId;
            _tmpImClientId = _cursor.getString(_cursorIndexOfImClientId);
            final int _tmpMessageStatus;
            _tmpMessageStatus = _cursor.getInt(_cursorIndexOfMessageStatus);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final int _tmpPhotoType;
            _tmpPhotoType = _cursor.getInt(_cursorIndexOfPhotoType);
            final int _tmpShowTime;
            _tmpShowTime = _cursor.getInt(_cursorIndexOfShowTime);
            final Location _tmpLocation;
            if (!(_cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCityId) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfCountryId) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfStateId))) {
              final String _tmpCity;
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
              final String _tmpCityId;
              _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
              final String _tmpCountry;
              _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
              final String _tmpCountryId;
              _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
              final String _tmpState;
              _tmpState = _cursor.getString(_cursorIndexOfState);
              final String _tmpStateId;
              _tmpStateId = _cursor.getString(_cursorIndexOfStateId);
              _tmpLocation = new Location(_tmpCity,_tmpCityId,_tmpCountry,_tmpCountryId,_tmpState,_tmpStateId);
            } else {
              _tmpLocation = null;
            }
            final VideoStatus _tmpVideoStatus;
            if (!(_cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCover))) {
              final int _tmpStatus;
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
              final String _tmpCover;
              _tmpCover = _cursor.getString(_cursorIndexOfCover);
              _tmpVideoStatus = new VideoStatus(_tmpStatus,_tmpCover);
            } else {
              _tmpVideoStatus = null;
            }
            final BoltInfoEntity _tmpBoltInfo;
            if (!(_cursor.isNull(_cursorIndexOfIReadTime) && _cursor.isNull(_cursorIndexOfOppositeReadTime))) {
              _tmpBoltInfo = new BoltInfoEntity();
              _tmpBoltInfo.setIReadTime(_cursor.getLong(_cursorIndexOfIReadTime));
              _tmpBoltInfo.setOppositeReadTime(_cursor.getLong(_cursorIndexOfOppositeReadTime));
            } else {
              _tmpBoltInfo = null;
            }
            _item = new Conversation(_tmpConversation_primary_key,_tmpSenderUserId,_tmpSenderUsername,_tmpMember,_tmpGender,_tmpAvatarUrl,_tmpThumbUrl,_tmpOnline,_tmpCreated,_tmpDuration,_tmpHistoryId,_tmpMessageId,_tmpMessage,_tmpContent,_tmpType,_tmpTypeId,_tmpMessageType,_tmpRoomId,_tmpUrl,_tmpLocalPhotoPath,_tmpPrivatePhotoCount,_tmpCanAccessMyPrivate,_tmpPrivateAlbumStatus,_tmpRealChat,_tmpLocalId,_tmpFromUid,_tmpFromName,_tmpToUid,_tmpTime,_tmpShowRecall,_tmpImClientId,_tmpMessageStatus,_tmpWidth,_tmpHeight,_tmpPhotoType,_tmpShowTime,_tmpLocation,_tmpVideoStatus,_tmpBoltInfo);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The pooled query is released right after its single run, in the same finally block
          // that closes the cursor.
          _statement.release();
        }
      }
    }, continuation);
  }

  // A suspending lookup of one row by message id. It returns null when nothing matches, including
  // when messageId is null.
  @Override
  public Object getConversationByMessageId(String messageId,
      Continuation<? super Conversation> continuation) {
    // With no ORDER BY, SQL does not say which row is returned when several share a message id.
    final String _sql = "SELECT * FROM conversation_tab WHERE message_id = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<Conversation>() {
      @Override
      public Conversation call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfConversationPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_primary_key");
          final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "historyId");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLocalPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPhotoPath");
          final int _cursorIndexOfPrivatePhotoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "private_photo_count");
          final int _cursorIndexOfCanAccessMyPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "can_access_my_Private");
          final int _cursorIndexOfPrivateAlbumStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "private_album_status");
          final int _cursorIndexOfRealChat = CursorUtil.getColumnIndexOrThrow(_cursor, "real_chat");
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          final int _cursorIndexOfFromUid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUid");
          final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "from_name");
          final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "to_uid");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfShowRecall = CursorUtil.getColumnIndexOrThrow(_cursor, "show_recall");
          final int _cursorIndexOfImClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "imClientId");
          final int _cursorIndexOfMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStatus");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfPhotoType = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_type");
          final int _cursorIndexOfShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "showTime");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfIReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "blot_self_read_time");
          final int _cursorIndexOfOppositeReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "blot_opposite_read_time");
          final Conversation _result;
          // moveToFirst returns false on an empty result, which leaves the result null instead of
          // throwing.
          if(_cursor.moveToFirst()) {
            final int _tmpConversation_primary_key;
            _tmpConversation_primary_key = _cursor.getInt(_cursorIndexOfConversationPrimaryKey);
            final String _tmpSenderUserId;
            _tmpSenderUserId = _cursor.getString(_cursorIndexOfSenderUserId);
            final String _tmpSenderUsername;
            _tmpSenderUsername = _cursor.getString(_cursorIndexOfSenderUsername);
            final int _tmpMember;
            _tmpMember = _cursor.getInt(_cursorIndexOfMember);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            final String _tmpAvatarUrl;
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            final String _tmpThumbUrl;
            _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            final int _tmpOnline;
            _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            final String _tmpHistoryId;
            _tmpHistoryId = _cursor.getString(_cursorIndexOfHistoryId);
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpTypeId;
            _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
            final int _tmpMessageType;
            _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
            final String _tmpRoomId;
            _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpLocalPhotoPath;
            _tmpLocalPhotoPath = _cursor.getString(_cursorIndexOfLocalPhotoPath);
            final int _tmpPrivatePhotoCount;
            _tmpPrivatePhotoCount = _cursor.getInt(_cursorIndexOfPrivatePhotoCount);
            final int _tmpCanAccessMyPrivate;
            _tmpCanAccessMyPrivate = _cursor.getInt(_cursorIndexOfCanAccessMyPrivate);
            final int _tmpPrivateAlbumStatus;
            _tmpPrivateAlbumStatus = _cursor.getInt(_cursorIndexOfPrivateAlbumStatus);
            final int _tmpRealChat;
            _tmpRealChat = _cursor.getInt(_cursorIndexOfRealChat);
            final String _tmpLocalId;
            _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            final String _tmpFromUid;
            _tmpFromUid = _cursor.getString(_cursorIndexOfFromUid);
            final String _tmpFromName;
            _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
            final String _tmpToUid;
            _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final int _tmpShowRecall;
            _tmpShowRecall = _cursor.getInt(_cursorIndexOfShowRecall);
            final String _tmpImClientId;
            _tmpImClientId = _cursor.getString(_cursorIndexOfImClientId);
            final int _tmpMessageStatus;
            _tmpMessageStatus = _cursor.getInt(_cursorIndexOfMessageStatus);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final int _tmpPhotoType;
            _tmpPhotoType = _cursor.getInt(_cursorIndexOfPhotoType);
            final int _tmpShowTime;
            _tmpShowTime = _cursor.getInt(_cursorIndexOfShowTime);
            final Location _tmpLocation;
            if (!(_cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCityId) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfCountryId) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfStateId))) {
              final String _tmpCity;
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
              final String _tmpCityId;
              _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
              final String _tmpCountry;
              _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
              final String _tmpCountryId;
              _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
              final String _tmpState;
              _tmpState = _cursor.getString(_cursorIndexOfState);
              final String _tmpStateId;
              _tmpStateId = _cursor.getString(_cursorIndexOfStateId);
              _tmpLocation = new Location(_tmpCity,_tmpCityId,_tmpCountry,_tmpCountryId,_tmpState,_tmpStateId);
            } else {
              _tmpLocation = null;
            }
            final VideoStatus _tmpVideoStatus;
            if (!(_cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCover))) {
              final int _tmpStatus;
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
              final String _tmpCover;
              _tmpCover = _cursor.getString(_cursorIndexOfCover);
              _tmpVideoStatus = new VideoStatus(_tmpStatus,_tmpCover);
            } else {
              _tmpVideoStatus = null;
            }
            final BoltInfoEntity _tmpBoltInfo;
            if (!(_cursor.isNull(_cursorIndexOfIReadTime) && _cursor.isNull(_cursorIndexOfOppositeReadTime))) {
              _tmpBoltInfo = new BoltInfoEntity();
              _tmpBoltInfo.setIReadTime(_cursor.getLong(_cursorIndexOfIReadTime));
              _tmpBoltInfo.setOppositeReadTime(_cursor.getLong(_cursorIndexOfOppositeReadTime));
            } else {
              _tmpBoltInfo = null;
            }
            // Same constructor call as the list readers. Only the first row is converted.
            _result = new Conversation(_tmpConversation_primary_key,_tmpSenderUserId,_tmpSenderUsername,_tmpMember,_tmpGender,_tmpAvatarUrl,_tmpThumbUrl,_tmpOnline,_tmpCreated,_tmpDuration,_tmpHistoryId,_tmpMessageId,_tmpMessage,_tmpContent,_tmpType,_tmpTypeId,_tmpMessageType,_tmpRoomId,_tmpUrl,_tmpLocalPhotoPath,_tmpPrivatePhotoCount,_tmpCanAccessMyPrivate,_tmpPrivateAlbumStatus,_tmpRealChat,_tmpLocalId,_tmpFromUid,_tmpFromName,_tmpToUid,_tmpTime,_tmpShowRecall,_tmpImClientId,_tmpMessageStatus,_tmpWidth,_tmpHeight,_tmpPhotoType,_tmpShowTime,_tmpLocation,_tmpVideoStatus,_tmpBoltInfo);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released after the one run, because the suspend call does not reuse the query.
          _statement.release();
        }
      }
    }, continuation);
  }
}
