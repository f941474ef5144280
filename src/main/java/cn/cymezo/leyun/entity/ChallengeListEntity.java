package cn.cymezo.leyun.entity;

/**
 * A list of challenges; ChallengeDao.getChallengeListEntity does not fill one yet.
 */
public class ChallengeListEntity {
}
