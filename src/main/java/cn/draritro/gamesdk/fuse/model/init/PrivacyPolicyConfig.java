/*
 * Privacy policy settings filled by InitBean.parse; toString prints all six fields.
 */
package cn.draritro.gamesdk.fuse.model.init;

public class PrivacyPolicyConfig {

	public int enable, version, showType, agreementType;
	public String content, url;

	@Override
	public String toString() {
		return "PrivacyPolicyConfig{enable=" + enable + ", version=" + version + ", showType=" + showType
				+ ", agreementType=" + agreementType + ", content=" + content + ", url=" + url + "}";
	}
}
