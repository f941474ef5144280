/*
 * A plain pair of strings, both null until set; the class does no lookups itself.
 */
package cn.cymezo.leyun.entity;

/**
 * One help question and its answer, from the string arrays.
 */
public class HelpEntity {
	private String question;
	private String answer;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
