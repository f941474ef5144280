package cn.cymezo.leyun.entity;

/**
 * A rule of an arena; nothing reads its fields yet.
 */
public class ArenaRuleEntity {
}
