package com.brirovio.dd.data.model.manager;

import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserFull;
import com.brirovio.dd.data.repository.UserRepo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserManager {

    private static volatile UserManager mInstance;

    private ExecutorService mExecutorService;

    private User mUser;

    private List<Long> blackIds;

    /**
     * Double-checked lazy init; the volatile field ensures other threads never see a partly built
     * instance.
     */
    public static UserManager getInstance(){
        if (mInstance == null) {
            synchronized (UserManager.class) {
                if (mInstance == null) {
                    mInstance = new UserManager();
                }
            }
        }
        return mInstance;
    }

    private UserManager(){
        // Two worker threads run the level, noble and mystery updates, so two such tasks may run
        // at once against the same cached user.
        mExecutorService = Executors.newFixedThreadPool(2);
        // Loads the stored user when the singleton is first built, so getUser can usually return
        // without touching storage.
        mUser = new UserRepo().load();
    }

    public List<Long> getBlackIds() {
        return blackIds;
    }

    public synchronized User getUser() {
        // Loads again after reset or when nothing is stored; this can still return null. The
        // start-up requests read the user on worker threads: the methods that set it are
        // synchronized so a load that finds nothing does not overwrite a user set meanwhile.
        if(mUser == null) {
            mUser = new UserRepo().load();
        }
        return mUser;
    }

    public synchronized void reset() {
        // Only clears the cache; the next getUser reloads from storage.
        this.mUser = null;
    }

    public synchronized void saveUser(String token, UserFull userFull){
        // The cache takes whatever save returns, so it can become null here.
        mUser = new UserRepo().save(token, userFull);
    }

    public void setBlackIds(List<Long> blackIds) {
        this.blackIds = blackIds;
    }

    /**
     * 修改黑名单
     * @param isAdd true 添加，false 移除
     * @param uid 用户 id
     */
    public void updateBlackIds(boolean isAdd, long uid){
        // Created on first update, so adding and removing work before setBlackIds has ever been
        // called.
        if (blackIds == null){
            blackIds = new ArrayList<>();
        }
        if (isAdd){
            blackIds.add(uid);
        }else{
            // Boxes uid to Long, so this calls remove(Object) and takes out the first equal id,
            // not an index.
            blackIds.remove(uid);
        }
    }


    public void updateMystery(boolean mystery) {
        // Runs off the calling thread; the change is applied to the shared cached user, not a
        // copy.
        mExecutorService.submit(() -> {
            User u = getUser();
            u.setMystery(mystery);
            // Saved with updateNoble, the same call the noble and level updates use.
            new UserRepo().updateNoble(u);
        });
    }

    public void updateNoble(String noble) {
        mExecutorService.submit(() -> {
            User u = getUser();
            u.setNobleLevel(noble);
            new UserRepo().updateNoble(u);
        });
    }

    public synchronized void updateUser(User mine) {
        // The cache is replaced before the write, so readers see the new user even if saving
        // fails.
        mUser = mine;
        new UserRepo().update(mine);
    }

    public void updateUserLevel(int level) {
        mExecutorService.submit(() -> {
            User u = getUser();
            u.setLevel(level);
            new UserRepo().updateNoble(u);
        });
    }


}
