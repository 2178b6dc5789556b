package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.brirovio.dd.data.model.Notice1v1;

import java.util.List;

/**
 * 1v1表数据存储
 * @see Notice1v1
 */
@Dao
public interface Notice1V1Dao {
  /**
   * 查询一页1v1公告记录
   * @param offset 查询的第一个记录位置
   * @param limit 最多查询的条数
   * @return 1v1公告列表
   */
  @Query("SELECT * FROM notice_1v1 WHERE own_uid = :ownUid AND expire_time > :currentTime order by time desc LIMIT :offset, :limit")
  List<Notice1v1> getNoticesPage(long ownUid, long currentTime, int offset, int limit);

  /**
   * 查询与user_uid匹配的记录的id
   * @param uid 公告中的对方uid
   * @return 记录id
   */
  @Query("SELECT id FROM notice_1v1 WHERE own_uid = :ownUid AND user_uid = :uid")
  int findIdByUid(long ownUid, long uid);

  /**
   * 批量插入公告数据
   * @param notice1v1s 公告数据的变长参数
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insertAll(Notice1v1... notice1v1s);

  /**
   * 更新单个公告记录
   * @param notice1v1 公告记录
   * @see #insertAll(Notice1v1...)
   */
  @Update(onConflict = OnConflictStrategy.REPLACE)
  void update(Notice1v1 notice1v1);

  /**
   * 统计未读公告条数
   * @param ownUid 自己的uid
   * @param currentTime 当前时间
   * @return 未读公告条数
   */
  @Query("SELECT sum(read=0) FROM notice_1v1 WHERE own_uid = :ownUid AND expire_time > :currentTime")
  int countUnread(long ownUid, long currentTime);

  /**
   * 删除过期失效的公告
   * @param currentTime 当前时间，用来比较公告是否过期
   */
  @Query("DELETE FROM notice_1v1 WHERE expire_time < :currentTime")
  void deleteExpired(long currentTime);

  /**
   * 更新已读状态
   * @param ownUid 己方的uid
   * @param userId 对方的uid
   */
  @Query("UPDATE notice_1v1 SET read = true WHERE user_uid = :userId AND own_uid = :ownUid")
  void markRead(long ownUid, long userId);
}
