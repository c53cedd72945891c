<%@ include file="header.jspf" %>
<h1><s:text name="user.linkdata.page.account"/></h1>
<form action="${ctx}/user/updateUserAccountInfo" method="post" enctype="multipart/form-data">
<input type="hidden" name="account" value="<s:property value="account"/>">
<input type="hidden" name="r" value="<s:property value="r"/>">
<input type="hidden" name="currentUser.userId" value="<s:property value="currentUser.userId"/>">
<p><s:text name="user.linkdata.page.account.account"/>:
<input type="text" name="currentUser.account" value="<s:property value="currentUser.account"/>"></p>
<p><s:text name="user.linkdata.page.account.language"/>:
<s:select name="currentUser.langCode" value="currentUser.langCode" list="languageList" listKey="code" listValue="code"/></p>
<s:iterator value="languageList" var="lang" status="st">
<p><s:text name="user.linkdata.page.account.name"/> (<s:property value="#lang.code"/>):
<input type="hidden" name="currentUser.nameList[<s:property value="#st.index"/>].langCode" value="<s:property value="#lang.code"/>">
<input type="text" name="currentUser.nameList[<s:property value="#st.index"/>].value" value="<s:iterator value="currentUser.nameList"><s:if test="langCode == #lang.code"><s:property value="value"/></s:if></s:iterator>"></p>
<p><s:text name="user.linkdata.page.account.description"/> (<s:property value="#lang.code"/>):
<input type="hidden" name="currentUser.descriptionList[<s:property value="#st.index"/>].langCode" value="<s:property value="#lang.code"/>">
<textarea name="currentUser.descriptionList[<s:property value="#st.index"/>].value"><s:iterator value="currentUser.descriptionList"><s:if test="langCode == #lang.code"><s:property value="value"/></s:if></s:iterator></textarea></p>
</s:iterator>
<p><s:text name="user.linkdata.page.account.mail"/>:
<input type="text" name="currentUser.mail" value="<s:property value="currentUser.mail"/>">
<s:select name="currentUser.mailAccessLevel" value="currentUser.mailAccessLevel" list="accessLevelList" listKey="code" listValue="displayName"/>
<s:if test="currentUser.mail != '' && currentUser.mailConfirmed == ''">
<a href="<s:url action="user/resendUserVerificationEmail" namespace="/"><s:param name="account" value="currentUser.account"/></s:url>"><s:text name="user.linkdata.page.account.resend"/></a>
</s:if></p>
<p><s:text name="user.linkdata.page.account.belonging"/>:
<input type="text" name="currentUser.belongingTo" value="<s:property value="currentUser.belongingTo"/>">
<s:select name="currentUser.belongingToAccessLevel" value="currentUser.belongingToAccessLevel" list="accessLevelList" listKey="code" listValue="displayName"/></p>
<p><s:text name="user.linkdata.page.tags"/> (<s:text name="user.linkdata.page.account.tags.separator"/>):
<input type="text" name="currentUser.tags" value="<s:property value="currentUser.tags"/>"></p>
<s:iterator value="currentUser.userSnsList" status="st">
<p><s:text name="user.linkdata.page.account.sns"/> <s:property value="snsId"/>:
<input type="hidden" name="currentUser.userSnsList[<s:property value="#st.index"/>].snsId" value="<s:property value="snsId"/>">
<input type="text" name="currentUser.userSnsList[<s:property value="#st.index"/>].snsUrl" value="<s:property value="snsUrl"/>"></p>
</s:iterator>
<s:set var="refs" value="currentUser.profileReferences"/>
<s:iterator value="#refs" status="st">
<s:set var="ref" value="'currentUser.profileReferences[' + #st.index + ']'"/>
<%@ include file="account_reference.jspf" %>
</s:iterator>
<s:if test="#refs[#refs.size() - 1].author != ''">
<s:set var="ref" value="'currentUser.profileReferences[' + #refs.size() + ']'"/>
<%@ include file="account_reference.jspf" %>
</s:if>
<p><img src="<s:property value="currentUser.userImageUrl"/>" alt="" width="64">
<s:text name="user.linkdata.page.account.image"/>: <input type="file" name="userImage" accept="image/png,image/jpeg,image/gif"></p>
<p><input type="submit" value="<s:text name="user.linkdata.page.save"/>"></p>
</form>
<form action="${ctx}/user/checkUserAccount" method="get">
<input type="hidden" name="userId" value="<s:property value="currentUser.userId"/>">
<input type="text" name="account" value="<s:property value="currentUser.account"/>">
<input type="submit" value="<s:text name="user.linkdata.page.account.check.account"/>">
<input type="submit" formaction="${ctx}/user/checkUserAccountForAlphaNumericOnly" value="<s:text name="user.linkdata.page.account.check.alphanumeric"/>">
</form>
<form action="${ctx}/user/userEmailExists" method="get">
<input type="hidden" name="userId" value="<s:property value="currentUser.userId"/>">
<input type="text" name="email" value="<s:property value="currentUser.mail"/>">
<input type="submit" value="<s:text name="user.linkdata.page.account.check.mail"/>">
</form>
</body>
</html>
