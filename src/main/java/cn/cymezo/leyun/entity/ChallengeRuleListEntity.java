/*
 * Keeps a count string and an untyped list of challenge rules, and finds one rule by its drid with
 * a linear scan of that list.
 */
package cn.cymezo.leyun.entity;

import java.util.List;

public class ChallengeRuleListEntity extends AbstractEntity {
	public String count;
	 List<Object> ChallengeRuleVector;
	 public ChallengeRuleEntity getChallengeRuleEntity(String drid){
		 if(ChallengeRuleVector==null) return null;
		 for(int i=0;i<ChallengeRuleVector.size();i++){
			 // Each element is cast to ChallengeRuleEntity, so any other object in the list throws
			 // ClassCastException. The first element whose drid equals the argument is returned.
			 // Null comes back when none match or when the list was never set.
			 ChallengeRuleEntity re=(ChallengeRuleEntity) ChallengeRuleVector.get(i);
			 if(re.getDrid().equals(drid)){
				 return re;
			 }
		 }
		 return null;
	 }
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public List<Object> getChallengeRuleVector() {
		return ChallengeRuleVector;
	}
	public void setChallengeRuleVector(List<Object> challengeRuleVector) {
		ChallengeRuleVector = challengeRuleVector;
	}
}
